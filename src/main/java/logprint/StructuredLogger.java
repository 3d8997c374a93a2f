/*
 * Receives Logger's level 8 output. xml is the built message body and headString the caller's
 * file, line and method. Each call makes a fresh identity Transformer that re-serializes the text
 * with indenting on, and the result goes out as one chunked INFO entry.
 */
package logprint;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import app.log2.LogUtil;
import logger.LogConfig;

/**
 * Prints XML text indented by 4 spaces, the head on the first line. Text that is not XML passes
 * through unchanged.
 */
public class StructuredLogger {

    public static void print(String tag, String xml, String headString) {
        String message;
        try {
            // A transformer with no stylesheet copies input to output, so only the formatting
            // changes.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent width uses a processor-specific property name; the catch below also
            // covers a processor that rejects it.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            StringWriter writer = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            message = writer.toString();
        } catch (Exception e) {
            // Any exception, parse error or otherwise, leaves the raw text as the message.
            message = xml;
        }
        LogUtil.logChunked(Log.INFO, tag, headString + LogConfig.LINE_SEPARATOR + message);
    }
}
