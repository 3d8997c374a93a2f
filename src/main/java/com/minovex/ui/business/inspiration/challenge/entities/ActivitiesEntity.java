package com.minovex.ui.business.inspiration.challenge.entities;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.IJsonEntity;

import java.util.List;

/**
 * 活动实体
 */
public class ActivitiesEntity implements IJsonEntity {
    /** 活动id */
    public String id;
    /** 挑战名称 */
    @SerializedName("title") // 使用注解标记
    public String challengeName;
    /** 活动介绍的文本 */
    @SerializedName("subTitle") // 使用注解标记
    public String challengeDesc;
    /** 说明内容 */
    public String explain_content;
   /** 关卡列表 */
    public List<ImgEntity> paintList;
   /** 这个挑战是否是拼图 */
    public boolean isJigsaw;
}
