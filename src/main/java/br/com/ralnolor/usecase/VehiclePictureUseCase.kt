package br.com.ralnolor.usecase

import android.net.Uri

import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.repository.VehicleRepository

import com.google.firebase.storage.d_2
import com.google.firebase.storage.k_2

import f.c.b.c.h.f_2
import f.c.b.c.h.g_2
import f.c.b.c.h.h_2
import f.c.b.c.h.l_2

import j.c.b
import j.c.c
import j.c.e_2
import j.c.q_2
import j.c.r
import j.c.t

class VehiclePictureUseCase(
        private val vehicleRepository: VehicleRepository,
        private val storage: d_2) {

    /**
     * Deletes each given vehicle and, after that, its picture.
     *
     * @param vehicleIds vehicles to delete
     * @return completes when all the deletions have finished.
     */
    fun deletePictures(vehicleIds: MutableList<String>): b {
        // Starts from b.f() and appends one step per id with m, so an empty list returns b.f()
        // unchanged. For each id, deletePicture is chained after deleteVehicle with c.
        var completable: b = b.f()
        vehicleIds.forEach { vehicleId -> completable = completable
                .m(vehicleRepository.deleteVehicle(vehicleId)
                            .c(deletePicture(vehicleId))) }
        return completable
    }

    fun getVehicle(vehicleId: String): q_2<Vehicle> {
        return vehicleRepository.getVehicle(vehicleId)
    }

    fun getVehicles(): j.c.k_2<MutableList<Vehicle>> {
        return vehicleRepository.observeVehicles()
    }

    fun savePicture(vehicleId: String, picture: Uri): b {
        val ref = getPictureReference(vehicleId)
        // updatePhoto receives the Uri emitted by UploadPictureSingle for this vehicle's picture
        // reference.
        return q_2.d(UploadPictureSingle(ref, picture))
                .j { uri: Uri ->
                    vehicleRepository.updatePhoto(vehicleId, uri)
                }
    }

    /**
     * Delete a picture from Firebase Storage.
     * @param vehicleId ID of the vehicle to delete the picture.
     */
    private fun deletePicture(vehicleId: String): b {
        val ref = getPictureReference(vehicleId)
        return b.g(DeletePicturesOnSubscribe(ref))
    }

    private fun getPictureReference(vehicleId: String): k_2 {
        // Each vehicle has a single picture path keyed by its id, so a new upload writes to the
        // same path that deletePicture removes.
        return storage.l("vehicle_pictures/$vehicleId.jpg")
    }

    private class UploadPictureSingle(
            private val reference: k_2,
            private val picture: Uri) : t<Uri> {
        override fun a(emitter: r<Uri>) {
            reference.x(picture)
                    .m(object : f.c.b.c.h.c<com.google.firebase.storage.j0.b, l_2<Uri>> {
                        override fun then(task: l_2<com.google.firebase.storage.j0.b>): l_2<Uri> {
                            // A failed upload rethrows its exception, or a generic one when it has
                            // none, so reference.i() is not called and the failure listener
                            // receives the error.
                            if (!task.t()) {
                                throw task.o() ?: RuntimeException("Error saving the vehicle picture")
                            }
                            return reference.i()
                        }
                    })
                    .i(UploadSuccessListener(emitter))
                    .f(UploadFailureListener(emitter))
        }

        private class UploadSuccessListener(private val emitter: r<Uri>) : h_2<Uri> {
            override fun onSuccess(downloadUri: Uri?) {
                emitter.onSuccess(downloadUri)
            }
        }

        private class UploadFailureListener(private val emitter: r<Uri>) : g_2 {
            override fun onFailure(exception: Exception) {
                emitter.a(exception)
            }
        }
    }

    private class DeletePicturesOnSubscribe(private val reference: k_2) : e_2 {
        override fun a(emitter: c) {
            reference.f().c(DeleteCompleteListener(emitter))
        }

        private class DeleteCompleteListener(private val emitter: c) : f_2<Void> {
            /**
             * The task's result is not inspected; emitter.b() runs whether the deletion succeeded
             * or failed.
             */
            override fun onComplete(task: l_2<Void>) {
                emitter.b()
            }
        }
    }

}
