package br.com.ralnolor.repository;

import j.c.q_2;

/**
 * The premium check takes no arguments.
 */
public interface PremiumStatusRepository {
    q_2<Boolean> isPremium();
}
