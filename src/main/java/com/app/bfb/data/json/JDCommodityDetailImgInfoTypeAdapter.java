/*
 * Converts a JSON object holding a result code, a message and a list of detail image strings to
 * and from JDCommodityDetailImgInfo for Gson. The untyped write and read overrides only delegate
 * to writeImgInfo and readImgInfo, which stream each field by hand. Reading accepts several shapes
 * for the image list, and the resulting list is never null.
 */
package com.app.bfb.data.json;

import com.app.bfb.goods.entities.JDCommodityDetailImgInfo;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public class JDCommodityDetailImgInfoTypeAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // The cast throws ClassCastException if Gson passes any other type to this adapter.
        writeImgInfo(out, (JDCommodityDetailImgInfo) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readImgInfo(in);
    }

    public void writeImgInfo(JsonWriter out, JDCommodityDetailImgInfo value) throws IOException {
        out.beginObject();
        out.name("code").value(value.code);
        out.name("msg").value(value.msg);
        out.name("data");
        // A null image list is written as an empty array, so the output always has an array under
        // data.
        out.beginArray();
        if (value.data != null) {
            for (String img : value.data) {
                out.value(img);
            }
        }
        out.endArray();
        out.endObject();
    }

    public JDCommodityDetailImgInfo readImgInfo(JsonReader in) throws IOException {
        JDCommodityDetailImgInfo result = new JDCommodityDetailImgInfo();
        // The list is created before parsing, so a missing or null data value still gives an empty
        // list, and a repeated data key appends to it.
        result.data = new ArrayList<>();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "msg":
                    result.msg = in.nextString();
                    break;
                case "code":
                    result.code = in.nextInt();
                    break;
                case "data":
                    switch (in.peek()) {
                        case BEGIN_ARRAY:
                            in.beginArray();
                            while (in.hasNext()) {
                                result.data.add(in.nextString());
                            }
                            in.endArray();
                            break;
                        // A single string becomes a one-item list, e.g. "data":"a.jpg" gives
                        // [a.jpg].
                        case STRING:
                            result.data.add(in.nextString());
                            break;
                        case NULL:
                            in.nextNull();
                            break;
                        // Numbers, objects or booleans under data are skipped, and the list stays
                        // as it was.
                        default:
                            in.skipValue();
                            break;
                    }

                    break;
                // Unknown keys are skipped, so extra server fields do not break parsing.
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return result;
    }
}
