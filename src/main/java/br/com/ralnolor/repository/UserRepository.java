package br.com.ralnolor.repository;

import br.com.ralnolor.model.User;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

/**
 * createUser and signIn take the email and password; the other lookups take the user's id.
 */
public interface UserRepository {
    Completable createUser(String email, String password);

    Completable signIn(String email, String password);

    Completable updateUser(User user);

    Single<User> getUser(String id);

    Observable<List<Pair<String, Boolean>>> observePermissions(String id);

    Single<List<String>> getRoles(String id);
}
