/*
 * Plain holder for one tag's code, name and value as strings; the annotations supply the
 * snake_case field names and a non-null inclusion setting.
 */
package app.payment;

import app.ui.FieldName;
import app.ui.InclusionAnnotation;

@InclusionAnnotation(InclusionAnnotation.Include.NON_NULL)
public class TagList {


    @FieldName("tag_value")
    public String tagValue;

    @FieldName("tag_name")
    public String tagName;


    @FieldName("tag")
    public String tag;

    /**
     * The text labels tagName as "name".
     */
    @Override
    public String toString() {
        return "TagList{" +
                "tag='" + tag + '\'' +
                ", name='" + tagName + '\'' +
                ", tagValue='" + tagValue + '\'' +
                '}';
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTag() {
        return tag;
    }

    public String getTagName() {
        return tagName;
    }
}
