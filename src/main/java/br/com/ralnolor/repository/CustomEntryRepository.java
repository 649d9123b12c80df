package br.com.ralnolor.repository;

import br.com.ralnolor.model.CustomEntry;

import j.c.q_2;

import java.util.List;

/**
 * Entries are not scoped by vehicle; deleteEntry takes the entry's String id.
 */
public interface CustomEntryRepository {
    j.c.k_2<List<CustomEntry>> observeEntries();
    q_2<String> insertEntry(CustomEntry customEntry);
    j.c.b deleteEntry(String id);
    j.c.b saveEntry(CustomEntry customEntry);
}
