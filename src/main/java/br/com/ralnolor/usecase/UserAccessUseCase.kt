package br.com.ralnolor.usecase

import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Observable

class UserAccessUseCase(private val authentication: Credentials, private val userRepository: UserRepository) {

    fun sharedUsers(): Observable<List<Pair<String,Boolean>>> {
        // Shared users are looked up by the current credential token.
        return userRepository.observePermissions(authentication.token)
                .distinctUntilChanged()
    }

    fun shareWithEmail(email: String): Completable {
        // Sharing is keyed by the current token and the given email.
        return userRepository.createUser(authentication.token, email)
    }

    fun unshareWithEmail(email: String): Completable {
        return userRepository.signIn(authentication.token, email)
    }

}
