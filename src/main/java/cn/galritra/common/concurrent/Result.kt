package cn.galritra.common.concurrent

/**
 * @param T data type
 */

/**
 * Default Constructor
 * @param isSuccess is result success or fail
 * @param code the result code
 * @param data the data
 */
class Result<T> protected constructor(val isSuccess: Boolean, val code :Int, val data: T?) {



    override fun toString(): String {
        return "Result{" +
                "succ=" + isSuccess +
                ", data=" + data +
                ", code=" + code +
                '}'
    }

    companion object {

        /**
         * Shared instance with code -1; the cast in failure() holds because its data is always
         * null.
         */
        private val FAILURE: Result<*> = Result(false,-1, null)

        /**
         * Get Success Result
         * @param data the data
         * @param T data type
         * @return result return
         */
        fun <T> success(code :Int, data: T?): Result<T> {
            // Success and failure are told apart by isSuccess, not by the code value.
            return Result(true, code, data)
        }

        /**
         * Get Success Result
         * @param T data type
         * @return result return
         */
        fun <T> success(code :Int): Result<T> {
            // Success with no payload; data stays null.
            return Result(true, code,null)
        }


        /**
         * "Get Failure Result"
         * @param T data type
         * @return result return
         */
        fun <T> failure(code :Int): Result<T> {
            return Result(false,code, null)
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> failure(): Result<T> {
            // Each call returns the same shared FAILURE object rather than a new one.
            return FAILURE as Result<T>
        }
    }

}
