package br.com.ralnolor.repository.firestore.FirestoreMappers

import br.com.ralnolor.model.Model
import com.google.firebase.firestore.b0

object DocumentMapper {
    fun <T : Model> toModels(aClass: Class<T>, iterable: Iterable<b0>?): List<T> {
        val result = ArrayList<T>()
        iterable?.forEach {
            val model: Model = it.p(aClass) as Model
            model.id = it.i()
            // A null iterable gives an empty list. Each model's id is overwritten with the value
            // of i() on its source.
            result.add(model as T)
        }
        return result
    }
}
