// Stand-in for the ydk SDK's wheel adapter (private SDK, not served): the items that a WheelView shows.
package ydk.ui.pickview.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
