package br.com.ralnolor.repository;

import br.com.ralnolor.model.User;

import j.c.q_2;

import java.util.List;

import m.p_2;

/**
 * createUser and signIn take the email and password; the other lookups take the user's id.
 */
public interface UserRepository {
    j.c.b createUser(String email, String password);

    j.c.b signIn(String email, String password);

    j.c.b updateUser(User user);

    q_2<User> getUser(String id);

    j.c.k_2<List<p_2<String, Boolean>>> observePermissions(String id);

    q_2<List<String>> getRoles(String id);
}
