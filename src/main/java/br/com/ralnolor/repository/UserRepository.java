package br.com.ralnolor.repository;

import br.com.ralnolor.model.User;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

/**
 * addSharedUser and removeSharedUser take the user's id and the shared e-mail; getSharingUserIds
 * takes an e-mail; the other lookups take the user's id.
 */
public interface UserRepository {
    Completable addSharedUser(String userId, String email);

    Completable removeSharedUser(String userId, String email);

    Completable updateUser(User user);

    Single<User> getUser(String id);

    Observable<List<Pair<String, Boolean>>> observeSharedUsers(String id);

    Single<List<String>> getSharingUserIds(String email);
}
