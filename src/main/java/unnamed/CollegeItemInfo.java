/*
 * Bundles a college item bean with two int indices, position and subPosition, into one object
 * whose public fields may be reassigned after construction.
 */
package unnamed;

import com.app.bfb.marketing.entities.BusinessCollegeItemBean;

/**
 * 学院条目相关的数据对象
 */

public class CollegeItemInfo {

    public BusinessCollegeItemBean item;

    public int position;

    public int subPosition;

    public CollegeItemInfo(BusinessCollegeItemBean item, int position, int subPosition) {
        this.item = item;
        this.position = position;
        this.subPosition = subPosition;
    }

}
