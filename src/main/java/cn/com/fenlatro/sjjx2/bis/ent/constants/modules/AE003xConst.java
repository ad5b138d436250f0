/*
 * Constants for program wc0110: request codes for taking a photo or choosing from the album,
 * intent key names, and the choice and dialog labels.
 */
package cn.com.fenlatro.sjjx2.bis.ent.constants.modules;

public interface AE003xConst {

    String PRG_ID = "wc0110";

    /**
     * Codes 1 and 2 pair with the TAKE_A_PHOTO and FROM_ALBUM labels below.
     */
    int REQUEST_TAKE_PHOTOS = 1;
    int REQUEST_FROM_ALBUM = 2;

    interface StartActivityForResult {

        int REPLY = 1;

    }

    // intentKey
    String IMAGE_INTENT_KEY = "imageIntentKey";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    String CHOSON_MAX_NUM_INTENT_KEY = "chosnMaxNumIntentKey";
    String PRC_PROTOCOL_PATH = "prcProtocolPath";
    String PRC_PROTOCOL_NM = "prcProtocolNm";
    String ITEM_IMAGE = "itemImage";
    String THUMB_RELATIVE_URL = "thumbRelativeUrl";
    String TAKE_A_PHOTO = "拍照";
    String FROM_ALBUM = "从相册选择";
    String CANCLE = "取消";
    String SURE = "确定";
}
