package br.com.ralnolor.usecase

import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Observable

class UserAccessUseCase(private val authentication: Credentials, private val userRepository: UserRepository) {

    fun sharedUsers(): Observable<List<Pair<String,Boolean>>> {
        // Shared users are looked up by the current user id.
        return userRepository.observeSharedUsers(authentication.userId)
                .distinctUntilChanged()
    }

    fun shareWithEmail(email: String): Completable {
        // Sharing is keyed by the current user id and the given email.
        return userRepository.addSharedUser(authentication.userId, email)
    }

    fun unshareWithEmail(email: String): Completable {
        return userRepository.removeSharedUser(authentication.userId, email)
    }

}
