/*
 * Maps each row item to a holder controller class, read by reflection from the
 * IRecycleViewDisplayItem type arguments that the item's class declares. getItemViewType numbers
 * these classes in the order they are first seen and keeps them in controllerTypes.
 * onCreateViewHolder builds a controller of that class through its no-argument constructor and
 * inflates the controller's layout. onBindViewHolder hands that controller to the item's onShow.
 * setList copies the given items into the adapter's own list and redraws all rows.
 */
package com.bririrex.app.ui.widget.adapter.base.recyclerAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter for rows of several kinds: each row is an IRecycleViewDisplayItem, and
 * the holder controller class named in its type arguments decides the row's view type and
 * layout.
 */
public class UniversalRecyclerViewAdapter<T extends IRecycleViewDisplayItem> extends RecyclerView.Adapter<UniversalRecyclerViewAdapter.ControllerHolder> {
    private final Context context;
    private final List<T> list = new ArrayList<>();
    /**
     * A class's index in this list is its view type. Entries are only ever added, so a view type
     * number stays tied to one class for the adapter's life.
     */
    private final List<Class<? extends AbsRecyclerViewHolderController>> controllerTypes = new ArrayList<>();

    public UniversalRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setList(List<T> items) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen until setList is called again. A null list clears the rows.
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends AbsRecyclerViewHolderController> type = controllerType(list.get(position).getClass());
        // Example: rows whose items name controllers A, B, A get types 0, 1, 0. A controller class
        // first met later gets the next number.
        int index = controllerTypes.indexOf(type);
        if (index < 0) {
            controllerTypes.add(type);
            index = controllerTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public ControllerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsRecyclerViewHolderController controller;
        try {
            // The controller class needs a no-argument constructor that can be called from here.
            // Otherwise the ReflectiveOperationException is rethrown as an IllegalStateException.
            controller = controllerTypes.get(viewType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + controllerTypes.get(viewType), e);
        }
        View view = LayoutInflater.from(context).inflate(controller.getLayoutId(), parent, false);
        // attach stores the row and lets the controller find its child views once, before any
        // bind.
        controller.attach(view);
        return new ControllerHolder(view, controller);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ControllerHolder holder, int position) {
        list.get(position).onShow(context, holder.controller, position, this);
    }

    /** The holder controller class that a display item class names as its first type argument. */
    @SuppressWarnings("unchecked")
    private static Class<? extends AbsRecyclerViewHolderController> controllerType(Class<?> itemClass) {
        // Walks up the superclasses because getGenericInterfaces lists only the interfaces a class
        // declares itself. This way an item class that inherits the interface from a parent is
        // still found.
        for (Class<?> c = itemClass; c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IRecycleViewDisplayItem.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // Only a concrete class argument counts. A type variable or wildcard is passed
                    // over, and the search goes on up the hierarchy.
                    if (arg instanceof Class) {
                        return (Class<? extends AbsRecyclerViewHolderController>) arg;
                    }
                }
            }
        }
        // Reached when no class in the chain implements the interface with a class as its first
        // type argument, for example a raw implementation.
        throw new IllegalArgumentException(itemClass + " names no holder controller");
    }

    public static class ControllerHolder extends RecyclerView.ViewHolder {
        final AbsRecyclerViewHolderController controller;

        ControllerHolder(View itemView, AbsRecyclerViewHolderController controller) {
            super(itemView);
            this.controller = controller;
        }
    }
}
