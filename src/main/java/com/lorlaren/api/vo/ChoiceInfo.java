/*
 * An id/value pair used for picker lists. The constructor leaves childs null, so code that walks
 * the nesting must handle a null list.
 */
package com.lorlaren.api.vo;

import java.util.ArrayList;

public class ChoiceInfo {
    public String id;
    public String value;
    public ArrayList<ChoiceInfo> childs;

    public ChoiceInfo(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
