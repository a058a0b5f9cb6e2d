/*
 * Exposes a WheelView to React Native as NativeWheelView. createViewInstance builds a non-cyclic
 * wheel with fixed defaults and a selection listener. setDataSource turns each dataSource entry
 * into a LabelBean, keeping the JavaScript type of its value, and installs an adapter over that
 * list. The listener reads the LabelBean back by index and re-encodes its value by Java type into
 * an itemChange event, which reaches the onItemChange prop in JavaScript. currentIndex and
 * weelStyles adjust the same view, and style entries left at 0 or empty do not override the
 * defaults set at creation.
 */
package com.lorsavan.react.module.wheelview;

import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ydk.core.utils.MapUtils;
import ydk.ui.pickview.adapter.WheelAdapter;
import ydk.ui.pickview.view.WheelView;

public class WheelViewManager extends SimpleViewManager<WheelView> {

    /**
     * Reassigned on every createViewInstance and shared by all wheels of this manager; events stay
     * apart because each carries its own view id.
     */
    private EventDispatcher eventDispatcher;

    /**
     * 创建 View
     * @param reactContext
     * @return
     */
    @Override
    protected WheelView createViewInstance(ThemedReactContext reactContext) {

        // The dispatcher must be fetched before the listener below runs, because the lambda reads
        // this field on every selection.
        eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        //实例化View
        WheelView wheelView = new WheelView(reactContext);
        //设置不可循环
        wheelView.setCyclic(false);
        //设置字体颜色
        wheelView.setTextColorCenter(Color.BLACK);
        wheelView.setTextColorOut(Color.parseColor("#999999"));
        //设置字体大小
        wheelView.setTextSize(18);
        //设置分隔线的高度
        wheelView.setLineSpacingMultiplier(2.0f);

        //设置选项切换回调
        wheelView.setOnItemSelectedListener(index -> {
            // Items come from the adapter built in setDataSource, which stores LabelBean objects,
            // so the cast matches what that method put in.
            LabelBean labelBean = (LabelBean) wheelView.getAdapter().getItem(index);

            //回调 javascript
            WritableMap params = Arguments.createMap();
            params.putInt("index",index);
            params.putString("label",labelBean.getLabel());

            Object valueObj = labelBean.getValue();

            // The instanceof checks mirror the types setDataSource stores. For example, a
            // JavaScript 3 was stored as Integer and goes out through putInt, while 2.5 stays a
            // Double and goes out through putDouble.
            if (valueObj instanceof String) {
                params.putString("value",(String) valueObj);
            } else if (valueObj instanceof Double) {
                params.putDouble("value",(Double) valueObj);
            } else if (valueObj instanceof Integer) {
                params.putInt("value",(Integer) valueObj);
            } else if (valueObj instanceof Boolean) {
                params.putBoolean("value",(Boolean) valueObj);
            } else {//空和Map

                WritableMap emptyMap = Arguments.createMap();
                // A null value reaches JavaScript as an empty map, not as null. A ReadableMap is
                // copied through toHashMap into a new native map before it is put.
                params.putMap("value",valueObj != null
                        ? Arguments.makeNativeMap(((ReadableMap)valueObj).toHashMap())
                        : emptyMap);
            }

            //javascript 接受到事件序号为viewId，万一多个View ，不会混淆
            eventDispatcher.dispatchEvent(new SelectResultEvent(wheelView.getId(),params));
        });

        //返回
        return wheelView;
    }

    /**
     * Maps the event name itemChange, from SelectResultEvent.getEventName, to the JavaScript prop
     * onItemChange; the two names must match.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {

        //itemChange 为 SelectResultEvent 的eventName
        //其中的属性 onItemChange 对应到 javascript 的 onItemChange
        return MapBuilder.of("itemChange",MapBuilder.of("registrationName","onItemChange"));
    }

    /**
     * 接受 dataSource 属性值，并设置到WheelView
     * @param wheelView
     * @param dataSource
     */
    @ReactProp(name = "dataSource")
    public void setDataSource(WheelView wheelView, ReadableArray dataSource) {

        //空
        if (dataSource == null) return;
        // Each entry is expected to have a label string and a value. Entries keep their array
        // order, so a wheel index equals the dataSource index reported back in the event.
        List<LabelBean> labelBeanList = new ArrayList<>();

        for (int i = 0,len = dataSource.size();i<len;i++) {

            ReadableMap readableMap = dataSource.getMap(i);

            // getDynamic reads value whatever its type, so the switch below can keep the
            // JavaScript type instead of forcing one.
            Dynamic valueDynamic = readableMap.getDynamic("value");
            ReadableType readableType = valueDynamic.getType();
            String label = readableMap.getString("label");
            Object value;

            switch (readableType) {
                case Null:
                    value = null;
                    break;
                case Boolean:
                    value = valueDynamic.asBoolean();
                    break;
                case Number:
                    Double valueD = valueDynamic.asDouble();

                    // Whole numbers in int range become Integer: 3.0 gives 3, while 2.5 and 3e9
                    // stay Double.
                    if (valueD % 1 == 0 && valueD == valueD.intValue()) {//整数
                        value = valueD.intValue();
                    } else {
                        value = valueD;
                    }
                    break;
                case String:
                    value = valueDynamic.asString();
                    break;
                case Map:
                    value = valueDynamic.asMap();
                    break;
                // Arrays and any other type are stored as null, which the selection listener then
                // sends as an empty map.
                default:
                    value = null;
            }
            labelBeanList.add(new LabelBean(label,value));
        }


        // A new adapter is installed each time the prop changes, and it reads the captured list
        // directly.
        wheelView.setAdapter(new WheelAdapter<Object>() {

            @Override
            public int getItemsCount() {
                return labelBeanList.size();
            }

            @Override
            public Object getItem(int index) {
                return labelBeanList.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return labelBeanList.indexOf(o);
            }
        });
    }


    /**
     * 接受 currentIndex 属性值，并设置到WheelView
     * @param wheelView
     * @param currentIndex
     */
    @ReactProp(name = "currentIndex")
    public void setCurrentIndex(WheelView wheelView, int currentIndex) {
        // The index is passed through unchanged, and no range check is made here.
        wheelView.setCurrentItem(currentIndex);
    }

    @ReactProp(name = "weelStyles")
    public void setWeelStyles(WheelView wheelView, ReadableMap weelStylesMap) {

        //空
        if (weelStylesMap == null) return;

        // Style keys are mapped onto WeelStyles fields, and absent keys leave 0 or null.
        WeelStyles styles = MapUtils.toObject(weelStylesMap.toHashMap(),WeelStyles.class);

        String dividerColor = styles.getDividerColor();

        if (!TextUtils .isEmpty(dividerColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it cannot parse.
            wheelView.setDividerColor(Color.parseColor(dividerColor));
        }

        String textColor = styles.getTextColor();//下面文字颜色

        if (!TextUtils .isEmpty(textColor)) {
            wheelView.setTextColorOut(Color.parseColor(textColor));
        }

        String textColorCenter = styles.getTextColorCenter();//选中项文字颜色

        if (!TextUtils .isEmpty(textColorCenter)) {
            wheelView.setTextColorCenter(Color.parseColor(textColorCenter));
        }

        int textSize = styles.getTextSize();

        // 0 means not given, so the size 18 set in createViewInstance is kept.
        if (textSize != 0) {
            wheelView.setTextSize(textSize);
        }

        String dividerType = styles.getDividerType();//选中项分割线样式

        // Only the exact strings FILL and WRAP change the divider; any other value keeps the
        // current type.
        if ("FILL".equals(dividerType)) {

            wheelView.setDividerType(WheelView.DividerType.FILL);
        } else if ("WRAP".equals(dividerType)) {

            wheelView.setDividerType(WheelView.DividerType.WRAP);
        }

        double lineSpacingMultiplierD = styles.getLineSpacingMultiplier();//线条间距

        // Zero or negative values are ignored and the 2.0 default stays. A positive value is
        // narrowed from double to float.
        if (lineSpacingMultiplierD > 0) {
            wheelView.setLineSpacingMultiplier(Double.valueOf(lineSpacingMultiplierD)
                    .floatValue());
        }
    }


    @Override
    public String getName() {
        // JavaScript must look the component up by exactly this name.
        return "NativeWheelView";
    }
}
