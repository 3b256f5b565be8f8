/*
 * Builds layout objects for native ad views. getViewGroup creates an instance of a given ViewGroup
 * class through reflection, and the other methods return layout params of a given width and height
 * for each container type.
 */
package cn.norrovia.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;

/*
 * 原生广告视图生成器
 */
public class ULNativeAdvViewMaker {
    /**
     * 获取ViewGroup
     * @param context
     * @param clz
     * @return
     */
    public static ViewGroup getViewGroup(Context context, Class<?> clz){
        Object obj = null;
        try {
            // Needs a public constructor taking only a Context. On any of these reflective
            // failures the trace is printed and null is returned.
            obj = clz.getConstructor(Context.class).newInstance(context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // If clz is not a ViewGroup subclass, this cast throws ClassCastException.
        return (ViewGroup)obj;
    }

    /**
     * Width and height may be pixel sizes or the ViewGroup.LayoutParams MATCH_PARENT and
     * WRAP_CONTENT constants.
     */
    public static ViewGroup.LayoutParams getViewGroupLayoutParams(int width, int height){
        return new ViewGroup.LayoutParams(width,height);
    }
    public static FrameLayout.LayoutParams getFrameLayoutLayoutParams(int width, int height){
        return new FrameLayout.LayoutParams(width,height);
    }
    public static RelativeLayout.LayoutParams getRelativeLayoutLayoutParams(int width, int height){
        return new RelativeLayout.LayoutParams(width,height);
    }
    public static LinearLayout.LayoutParams getLinearLayoutLayoutParams(int width, int height){
        return new LinearLayout.LayoutParams(width,height);
    }
}
