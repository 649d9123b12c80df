package br.com.ralnolor.usecase

import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.repository.UserRepository
import j.c.b
import j.c.k_2

class UserAccessUseCase(private val authentication: Credentials, private val userRepository: UserRepository) {

    fun sharedUsers(): k_2<List<Pair<String,Boolean>>> {
        // Shared users are looked up by the current credential token.
        return userRepository.getSharedUsers(authentication.token)
                .n()
    }

    fun shareWithEmail(email: String): b {
        // Sharing is keyed by the current token and the given email.
        return userRepository.createUser(authentication.token, email)
    }

    fun unshareWithEmail(email: String): b {
        return userRepository.signIn(authentication.token, email)
    }

}
