package resource

/** A server answer on its way: loading, its data, or the error that came instead. */
sealed class Resource<out T> {
    data class Loading<out T>(val isLoading: Boolean = true) : Resource<T>()
    data class Success<out T>(val data: T?) : Resource<T>() {
        fun data(): T? = data
    }
    data class Error<out T>(val error: Throwable) : Resource<T>() {
        fun error(): Throwable = error
    }
}
