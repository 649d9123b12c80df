package br.com.ralnolor.efficiency.firestore;

import android.util.Log;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.efficiency.firestore.FirestoreMappers.DocumentMapper;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import j.c.k_2;
import j.c.q_2;

import java.util.List;

/**
 * Reminders live in "reminders", matched on "vehicleId" and ordered by date ascending in both the
 * live and one-shot reads.
 */
public final class ReminderRepository implements br.com.ralnolor.repository.ReminderRepository {

    private CollectionReference collection = FirebaseFirestore.e().a("reminders");

    ReminderRepository() {
    }

    @Override
    public j.c.b deleteByVehicle(String vehicleId) {
        // Targets the document whose id equals vehicleId.
        collection.H(vehicleId).f();
        return j.c.b.f();
    }

    @Override
    public q_2<String> insertReminder(Reminder reminder) {
        // The id comes from the new reference, so it is returned without waiting for the write.
        DocumentReference document = collection.G();
        document.set(reminder);
        return q_2.m(document.k());
    }

    @Override
    public k_2<List<Reminder>> observeByVehicle(String vehicleId) {
        Query query = collection.z("vehicleId", vehicleId).orderBy("date", Query.Direction.ASCENDING);
        return k_2.k(emitter -> {

            emitter.d(j.c.w.d_2.c(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#ReminderRepo", error.toString());
                    emitter.a(error);
                } else {
                    emitter.c(DocumentMapper.toModels(Reminder.class, snapshot));
                }
            })::remove));
        });
    }

    @Override
    public j.c.b updateReminder(Reminder reminder) {
        collection.H(reminder.getId()).set(reminder);
        return j.c.b.f();
    }

    /**
     * Unlike observeByVehicle, this reads once through query.f() and registers no listener.
     */
    @Override
    public q_2<List<Reminder>> getByVehicle(String vehicleId) {
        Query query = collection.z("vehicleId", vehicleId).orderBy("date", Query.Direction.ASCENDING);
        return q_2.d(emitter ->
                query.f()
                        .i(snapshot -> emitter.onSuccess(DocumentMapper.toModels(Reminder.class, snapshot)))
                        .f(emitter::a));
    }
}
