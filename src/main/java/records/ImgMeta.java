package records;

/**
 * A picture's info file (FilePaths.getInfoFile), as JSON: written when the picture is finished,
 * with the time and the number of colours filled. Only the id is set when the remote progress
 * marks it done.
 */
public class ImgMeta {
    public String imgId;
    public long timeStamp;
    public int coloredCount;
}
