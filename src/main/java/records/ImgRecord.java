package records;

/**
 * A picture's first-colour record (FilePaths.getFirstColorFile), as JSON: when it was first
 * coloured.
 */
public class ImgRecord {
    public String id;
    public long timeStamp;

    public long getTimestamp() {
        return timeStamp;
    }
}
