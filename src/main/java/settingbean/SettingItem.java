package settingbean;

/**
 * One settings row: type picks what the row does (see SettingAdapter), title and icon what it
 * shows, showTopLine the line above it (off for the first row after a divider), showRedPoint the
 * red dot of a new setting.
 */
public class SettingItem {
    public int type;
    public String title;
    public int iconRes;
    public boolean showTopLine;
    public boolean selected;
    public boolean showRedPoint;

    public SettingItem(int type, String title, int iconRes, boolean showTopLine, boolean selected, boolean showRedPoint) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.showTopLine = showTopLine;
        this.selected = selected;
        this.showRedPoint = showRedPoint;
    }
}
