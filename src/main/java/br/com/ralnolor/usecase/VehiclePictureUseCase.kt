package br.com.ralnolor.usecase

import android.net.Uri

import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.repository.VehicleRepository

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class VehiclePictureUseCase(
        private val vehicleRepository: VehicleRepository,
        private val storage: FirebaseStorage) {

    /**
     * Deletes each given vehicle and, after that, its picture.
     *
     * @param vehicleIds vehicles to delete
     * @return completes when all the deletions have finished.
     */
    fun deleteVehicles(vehicleIds: List<String>): Completable {
        // Starts from Completable.complete() and appends one step per id with mergeWith, so an empty
        // list returns it unchanged. For each id, deletePicture is chained after deleteVehicle with andThen.
        var completable: Completable = Completable.complete()
        vehicleIds.forEach { vehicleId -> completable = completable
                .mergeWith(vehicleRepository.deleteVehicle(vehicleId)
                            .andThen(deletePicture(vehicleId))) }
        return completable
    }

    fun getVehicle(vehicleId: String): Single<Vehicle> {
        return vehicleRepository.getVehicle(vehicleId)
    }

    fun getVehicles(): io.reactivex.Observable<MutableList<Vehicle>> {
        return vehicleRepository.observeVehicles()
    }

    fun savePicture(vehicleId: String, picture: Uri): Completable {
        val ref = getPictureReference(vehicleId)
        // updatePhoto receives the Uri emitted by UploadPictureSingle for this vehicle's picture
        // reference.
        return Single.create(UploadPictureSingle(ref, picture))
                .flatMapCompletable { uri: Uri ->
                    vehicleRepository.updatePhoto(vehicleId, uri)
                }
    }

    /**
     * Delete a picture from Firebase Storage.
     * @param vehicleId ID of the vehicle to delete the picture.
     */
    private fun deletePicture(vehicleId: String): Completable {
        val ref = getPictureReference(vehicleId)
        return Completable.create(DeletePicturesOnSubscribe(ref))
    }

    private fun getPictureReference(vehicleId: String): StorageReference {
        // Each vehicle has a single picture path keyed by its id, so a new upload writes to the
        // same path that deletePicture removes.
        return storage.getReference("vehicle_pictures/$vehicleId.jpg")
    }

    private class UploadPictureSingle(
            private val reference: StorageReference,
            private val picture: Uri) : SingleOnSubscribe<Uri> {
        override fun subscribe(emitter: SingleEmitter<Uri>) {
            reference.putFile(picture)
                    .continueWithTask(object : com.google.android.gms.tasks.Continuation<com.google.firebase.storage.UploadTask.TaskSnapshot, Task<Uri>> {
                        override fun then(task: Task<com.google.firebase.storage.UploadTask.TaskSnapshot>): Task<Uri> {
                            // A failed upload rethrows its exception, or a generic one when it has
                            // none, so reference.getDownloadUrl() is not called and the failure listener
                            // receives the error.
                            if (!task.isSuccessful) {
                                throw task.exception ?: RuntimeException("Error saving the vehicle picture")
                            }
                            return reference.downloadUrl
                        }
                    })
                    .addOnSuccessListener(UploadSuccessListener(emitter))
                    .addOnFailureListener(UploadFailureListener(emitter))
        }

        private class UploadSuccessListener(private val emitter: SingleEmitter<Uri>) : OnSuccessListener<Uri> {
            override fun onSuccess(downloadUri: Uri) {
                emitter.onSuccess(downloadUri)
            }
        }

        private class UploadFailureListener(private val emitter: SingleEmitter<Uri>) : OnFailureListener {
            override fun onFailure(exception: Exception) {
                emitter.onError(exception)
            }
        }
    }

    private class DeletePicturesOnSubscribe(private val reference: StorageReference) : CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            reference.delete().addOnCompleteListener(DeleteCompleteListener(emitter))
        }

        private class DeleteCompleteListener(private val emitter: CompletableEmitter) : OnCompleteListener<Void> {
            /**
             * The task's result is not inspected; emitter.onComplete() runs whether the deletion succeeded
             * or failed.
             */
            override fun onComplete(task: Task<Void>) {
                emitter.onComplete()
            }
        }
    }

}
