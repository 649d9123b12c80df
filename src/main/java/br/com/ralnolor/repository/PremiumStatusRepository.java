/*
 * Contract that answers once, as an RxJava Single, whether the user is premium.
 */
package br.com.ralnolor.repository;

import io.reactivex.Single;

public interface PremiumStatusRepository {
    Single<Boolean> isPremium();
}
