/*
 * Wraps an async outcome as a status plus either data or an error, and can be built only through
 * the factories.
 */
package br.com.ralnolor.viewmodel

class Resource<T> private constructor(@JvmField val status: Status, @JvmField val data: T?, @JvmField val error: Throwable?) {

    enum class Status { LOADING, SUCCESS, ERROR }

    companion object factory {
        /**
         * JvmStatic and JvmField let Java callers call Resource.loading() and read status
         * directly.
         */
        @JvmStatic
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)

        @JvmStatic
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(error: Throwable): Resource<T> = Resource(Status.ERROR, null, error)
    }
}
