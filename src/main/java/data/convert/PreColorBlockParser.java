/*
 * Parses pipe-separated "areas#color" records into PreColorBlock objects, each holding a set of
 * integer area ids and a color string; null or empty input gives an empty array.
 */
package data.convert;

import android.text.TextUtils;

import com.minovex.data.local.data.PreColorBlock;

import java.util.HashSet;

public class PreColorBlockParser {

    public static PreColorBlock[] parsePreColorBlocks(String preColorBlocks) {
        if (TextUtils.isEmpty(preColorBlocks))
            return new PreColorBlock[0];
        String[] preColorBlockStr = preColorBlocks.split("\\|");
        int len = preColorBlockStr.length;
        PreColorBlock[] result = new PreColorBlock[len];
        for (int i = 0; i < len; i++) {
            String block = preColorBlockStr[i];
            String[] params = block.split("#");
            PreColorBlock preColorBlock = new PreColorBlock();
            preColorBlock.areas = parseAreas(params[0]);
            // Prefixing FF as alpha turns "1,2,5#FF0000" into areas {1, 2, 5} with color
            // "#FFFF0000"; a record without '#' throws.
            preColorBlock.color = "#FF" + params[1];
            result[i] = preColorBlock;
        }
        return result;
    }

    private static HashSet<Integer> parseAreas(String areas) {
        // An empty area list, as in "#00FF00", gives an empty set, and repeated ids collapse into
        // one.
        if (TextUtils.isEmpty(areas))
            return new HashSet<>();
        String[] areasStr = areas.split(",");
        int len = areasStr.length;
        HashSet<Integer> areasSet = new HashSet<>();
        for (int i = 0; i < len; i++) {
            areasSet.add(Integer.valueOf(areasStr[i]));
        }
        return areasSet;
    }

}
