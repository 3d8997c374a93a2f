/*
 * Response envelope whose data payload is an ImgEntity.
 */
package app.meta;

import com.minovex.data.db.entities.ImgEntity;

public class ImageResponse extends BaseResponse<ImgEntity> {
}
