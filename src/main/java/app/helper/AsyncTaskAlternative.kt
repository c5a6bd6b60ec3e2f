/*
 * Runs onPreExecute on the main thread, doInBackground on the default dispatcher, then
 * onPostExecute on the main thread, all inside a new coroutine scope for each execute call. Any
 * exception stops the chain and is only logged, so onPostExecute is skipped.
 */
package app.helper

import app.security.util.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AsyncTaskAlternative {
    /**
     * Always the base class's simple name, even in subclasses.
     */
    private val tag: String = AsyncTaskAlternative::class.java.simpleName

    protected abstract fun onPreExecute()

    protected abstract fun doInBackground(param: Any)

    abstract fun onPostExecute()

    fun getTag(): String {
        return tag
    }

    fun execute(param: Any = "") {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // UI表示
                withContext(Dispatchers.Main) {
                    onPreExecute()
                }
                // 非同期処理
                doInBackground(param)
                // UI表示
                withContext(Dispatchers.Main) {
                    onPostExecute()
                }
            } catch (throwable: Exception) {
                Logger2.logDebug(getTag(), throwable.stackTrace.contentToString())
            }
        }
    }

    fun executeDefault() {
        execute()
    }

}
