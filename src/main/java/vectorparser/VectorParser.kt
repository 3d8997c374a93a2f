package vectorparser

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import vector.parser.Vector
import java.io.File

/**
 * Reads a vector file; null when it is missing or cannot be parsed.
 */
object VectorParser {
    fun parse(file: File?): Vector? {
        if (file == null || !file.exists()) return null
        return try {
            file.inputStream().use { input ->
                val parser = Xml.newPullParser()
                // attributes are read by their prefixed names, e.g. "android:pathData"
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                parser.setInput(input, "UTF-8")
                Vector().apply { inflate(parser) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
