package br.com.ralnolor.auth2;

/**
 * Holds a token and a project id. UserAccessUseCaseFactory passes one into UserAccessUseCase.
 */
public interface Credentials {
    String getToken();

    String getProjectId();
}
