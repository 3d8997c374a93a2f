/*
 * Copies an ImgEntity's fields into a new ImgBean and picks between the entity's 2048 and 1024
 * data sets. It parses the chosen center and plan strings with CenterParser and
 * PreColorBlockParser, and it also writes a thumbnail URL back onto the entity.
 */
package data.convert;

import android.text.TextUtils;

import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.ImgBean;
import com.minovex.ui.business.color.draw.PlatformFlags;

/**
 * 把 {@link ImgEntity} 转为 {@link ImgBean}
 */
public class ImgBeanConverter {
    public static ImgBean toImgBean(ImgEntity data) {
        ImgBean bean = new ImgBean();
        bean.setPdf(data.getPdf());
        bean.setId(data.getId());
        bean.setOrigin(data.getPng());
        bean.setJigsaw(data.isJigsaw());
        bean.setVerse(data.getVerse());
        bean.setColoredNumbers(data.getColoredNumbers());
        bean.setGif(data.getGif());
        bean.setGifThumbnail(data.getGifThumbnail());
        bean.setThemeId(data.getThemeId());
        bean.setMonthDate(data.getMonthDate());
        bean.setCategory(data.getCategory());
        // When the platform flag is off, the 1024 PNG zip is set here first; the try block below
        // overwrites zip in whichever branch it reaches.
        if (!PlatformFlags.getEnabledState()) {
            bean.setZip(data.getZip1024Png());
        }
        bean.setRender_type(data.getRender_type());
        bean.setIs_grayed(data.isIs_grayed());
        bean.setIs_wallpaper(data.isWallPaper());
        // An entity that has no render type but is grayed gets render type "grayed"; an explicit
        // render type is kept.
        if (TextUtils.isEmpty(data.getRender_type()) && data.isIs_grayed()) {
            bean.setRender_type("grayed");
        }
        bean.setHideLine(data.isHideLine());
        // Any one of isAgainNew, isFeature or isAwardPic sets AgainNew.
        bean.setAgainNew(data.isAgainNew || data.isFeature || data.isAwardPic);
        bean.setIs_blend(data.isIs_blend());
        bean.setSize(data.getSize());
        bean.setName(data.getName());
        bean.setChapter(data.getChapter());
        // Any exception here, such as an empty plans list or array, is printed and swallowed, and
        // the bean keeps whatever fields were already set.
        try {
            // Only the first plan string is parsed into pre-color blocks, and region2048 records
            // which data set was used.
            if (ImgEntityUtils.hasBlendData(data)) {
                bean.setZip(data.getZip2048Pdf());
                bean.setRegion(data.getRegion2048());
                bean.setCenterMap(CenterParser.parseCenters(data.getCenter2048()));
                bean.setPreColorBlocks(PreColorBlockParser.parsePreColorBlocks(data.getPlans2048()[0]));
                bean.setRegion2048(true);
            } else {
                bean.setZip(data.getZip1024Pdf());
                bean.setRegion(data.getRegion());
                bean.setCenterMap(CenterParser.parseCenters(data.getCenter()));
                bean.setPreColorBlocks(PreColorBlockParser.parsePreColorBlocks(data.getPlans().get(0)));
                bean.setRegion2048(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This writes the placeholder thumbnail URL back onto the source entity, not onto the
        // bean, and only when none is set.
        if (data.getShowThumbPng() == null) {
            data.setShowThumbPng(ImageUrlResizer.withSizePlaceholder(data.getThumbnail()));
        }
        bean.setColoredUrl(data.getColored());
        return bean;
    }
}
