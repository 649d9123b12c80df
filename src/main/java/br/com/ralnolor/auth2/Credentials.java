package br.com.ralnolor.auth2;

/**
 * Gives the signed-in user's id and e-mail. UserAccessUseCaseFactory passes one into UserAccessUseCase.
 */
public interface Credentials {
    String getUserId();

    String getUserEmail();
}
