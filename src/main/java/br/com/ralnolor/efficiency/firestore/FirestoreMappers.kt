package br.com.ralnolor.efficiency.firestore

import br.com.ralnolor.model.Model
import com.google.firebase.firestore.QueryDocumentSnapshot

object FirestoreMappers {
object DocumentMapper {
    @JvmStatic
    fun <T : Model> toModels(aClass: Class<T>, iterable: Iterable<QueryDocumentSnapshot>?): List<T> {
        val result = ArrayList<T>()
        iterable?.forEach {
            val model: Model = it.toObject(aClass) as Model
            model.id = it.id
            // A null iterable gives an empty list. Each model's id is overwritten with the value
            // of getId() on its source.
            result.add(model as T)
        }
        return result
    }
}
}
