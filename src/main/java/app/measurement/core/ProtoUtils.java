/*
 * Helpers that move between the serialized and Bundle forms of events. mergeFrom loads decoded
 * bytes into a builder, and toBundles rebuilds nested bundles from a ParamList shaped like
 * EventSerializer's output.
 */
package app.measurement.core;

import android.os.Bundle;

import proto.EventParam;
import proto.EventProto;
import proto.ParamList;

import java.io.IOException;

public final class ProtoUtils {
    public static EventProto.EventProtoBuilder mergeFrom(EventProto.EventProtoBuilder builder, byte[] bytes) throws IOException {
        // The builder's instance is replaced with the decoded event and its built flag is left
        // alone; bytes that cannot be parsed throw IOException.
        builder.instance = EventProto.parseFrom(bytes);
        return builder;
    }

    /**
     * Each list element yields one Bundle built from that element's nested params, which matches
     * how EventSerializer stores each array item as a param that holds a ParamList.
     */
    public static Bundle[] toBundles(ParamList list) {
        Bundle[] bundles = new Bundle[list.size()];
        for (int i = 0; i < bundles.length; i++) {
            bundles[i] = new Bundle();
            for (EventParam param : list.get(i).getNestedParams()) {
                // Types are tested in this order. A param holding none of them, including one with
                // a null value, becomes a nested Bundle array, and that array is empty when the
                // value is not a ParamList.
                if (param.hasDoubleValue()) {
                    bundles[i].putDouble(param.getName(), param.getDoubleValue());
                } else if (param.hasFloatValue()) {
                    bundles[i].putFloat(param.getName(), param.getFloatValue());
                } else if (param.hasLongValue()) {
                    bundles[i].putLong(param.getName(), param.getLongValue());
                } else if (param.hasStringValue()) {
                    bundles[i].putString(param.getName(), param.getStringValue());
                } else {
                    bundles[i].putParcelableArray(param.getName(), toBundles(param.getNestedParams()));
                }
            }
        }
        return bundles;
    }
}
