/*
 * Turns a pipe-separated list of "id,x,y,radius" records into a SparseArray of Center keyed by id,
 * and returns an empty array for null or empty input.
 */
package data.convert;

import android.text.TextUtils;
import android.util.SparseArray;

import com.minovex.paintcolor.svg.entity.Center;

public class CenterParser {

    public static SparseArray<Center> parseCenters(String centers) {
        if (TextUtils.isEmpty(centers))
            return new SparseArray<>();
        String[] centersStr = centers.split("\\|");
        SparseArray<Center> centerMap = new SparseArray<>();
        int id, x, y;
        float radius;
        for (String area : centersStr) {
            // For "3,10,20,4.5|7,1,2,0.5" the first record maps key 3 to Center(10, 20, 4.5); a
            // record with fewer than four fields, or a non-numeric field, throws out of the
            // method.
            String[] areaInfo = area.split(",");
            id = Integer.valueOf(areaInfo[0]);
            x = Integer.valueOf(areaInfo[1]);
            y = Integer.valueOf(areaInfo[2]);
            radius = Float.parseFloat(areaInfo[3]);
            // A repeated id replaces the earlier entry.
            centerMap.put(id, new Center(x, y, radius));
        }
        return centerMap;
    }

}
