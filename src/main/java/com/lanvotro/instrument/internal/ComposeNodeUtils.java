package com.lanvotro.instrument.internal;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotMutableStateImpl;

import java.lang.reflect.Field;

/**
 * Static utilities for reflection over Compose LayoutNode internals.
 */
public final class ComposeNodeUtils {

    /**
     * Gets the z-sorted children of a node, safely.
     * Returns an empty list if the node is not ready.
     */
    public static java.util.List<androidx.compose.ui.node.LayoutNode> getVisibleChildren(androidx.compose.ui.node.LayoutNode node) {
        try {
            // Children are read only on the main thread and only for a ready node. Otherwise, or
            // on any throw, the result is an empty list.
            if (ScheduledTasks.isMainThread() && isNodeReady(node)) {
                return node.getZSortedChildren().asMutableList();
            }
        } catch (Throwable t) {
            // fall through
        }
        return java.util.Collections.emptyList();
    }

    /**
     * Gets the bounds of a LayoutCoordinates.
     * @param inWindow If true, returns bounds relative to window. If false, relative to parent.
     */
    public static androidx.compose.ui.geometry.Rect getBounds(androidx.compose.ui.layout.LayoutCoordinates coordinates, boolean inWindow) {
        // Returns null for a detached node or when the bounds call throws. Callers must handle
        // null.
        if (!coordinates.isAttached()) return null;
        try {
            return inWindow ?
                androidx.compose.ui.layout.LayoutCoordinatesKt.boundsInWindow(coordinates) :
                androidx.compose.ui.layout.LayoutCoordinatesKt.boundsInParent(coordinates);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Finds the first modifier node on a node whose class name contains the given string.
     */
    public static Object findModifierNode(androidx.compose.ui.node.LayoutNode node, String classNameContains) {
        if (node == null) return null;
        try {
            // Walks the modifier chain by reflection: getNodes, then getHead, then getChild until
            // null. The match is a substring of the fully qualified class name, so the first match
            // from the head wins.
            Object nodesObj = ReflectionUtils.invoke(node, "getNodes", new Object[0]);
            if (nodesObj == null) return null;
            Object head = ReflectionUtils.invoke(nodesObj, "getHead", new Object[0]);
            while (head != null) {
                if (head.getClass().getName().contains(classNameContains)) {
                    return head;
                }
                head = ReflectionUtils.invoke(head, "getChild", new Object[0]);
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Checks whether a Compose LayoutNode is safe to query for children.
     * The node must be placed (or use an ErrorMeasurePolicy) and be in the
     * "Ready" or "Idle" layout state; without a layout state it must be attached.
     */
    public static boolean isNodeReady(androidx.compose.ui.node.LayoutNode node) {
        if (node == null) return false;

        // A node using an ErrorMeasurePolicy passes even when it is not placed.
        boolean allow = node.isPlaced()
            || (node != null && node.getMeasurePolicy().getClass().getName().contains("ErrorMeasurePolicy"));
        if (!allow) return false;

        String layoutStateName = null;
        // The layout state is read by reflection and compared by its toString name. If no state is
        // available, being attached is enough.
        Object layoutState = (node != null) ? ReflectionUtils.invoke(node, "getLayoutState", new Object[0]) : null;
        if (layoutState != null) {
            layoutStateName = layoutState.toString();
        }
        if (layoutStateName == null) {
            return node.isAttached();
        }
        boolean ready = layoutStateName.equals("Ready") || layoutStateName.equals("Idle");
        return ready;
    }

    /**
     * Finds the index of the given node within its parent's node collection.
     */
    public static int indexInVisibleChildren(androidx.compose.ui.node.LayoutNode node, androidx.compose.ui.node.LayoutNode parentNode) {
        // Index among all z-sorted children. Returns -1 for null arguments, for an absent node, or
        // when the children cannot be read.
        if (node == null || parentNode == null) return -1;
        return indexOfNode(node, getVisibleChildren(parentNode));
    }


    /**
     * Finds the index of the given node among its parent's children that pass
     * isNodeReady().
     */
    public static int indexOfVisibleChild(androidx.compose.ui.node.LayoutNode node, androidx.compose.ui.node.LayoutNode parentNode) {
        if (node == null || parentNode == null) return -1;
        // Children that fail isNodeReady are skipped, so this index can be lower than
        // indexInVisibleChildren. For children [A not placed, B ready], B is 1 there and 0 here.
        java.util.List<androidx.compose.ui.node.LayoutNode> safeChildren = new java.util.ArrayList<>();
        java.util.List<androidx.compose.ui.node.LayoutNode> candidates = getVisibleChildren(parentNode);
        if (!candidates.isEmpty()) {
            for (androidx.compose.ui.node.LayoutNode child : candidates) {
                if (isNodeReady(child)) safeChildren.add(child);
            }
        }
        return indexOfNode(node, safeChildren);
    }

    private static int indexOfNode(androidx.compose.ui.node.LayoutNode target, java.util.List<androidx.compose.ui.node.LayoutNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            // Compares by identity, not equals.
            if (nodes.get(i) == target) return i;
        }
        return -1;
    }

    /**
     * Replaces a compose state held in a field with a wrapper that reports to
     * the given consumer. Handles SnapshotMutableStateImpl (unless already
     * wrapped) and MutableIntState; other values are left unchanged.
     *
     * @param object        the object holding the field
     * @param field         the state field to be wrapped
     * @param consumer      receives the wrapped state's values
     */
    public static void wrapStateField(Object object, Field field, FieldValueConsumer<Object> consumer) {
        try {
            field.setAccessible(true);
            Object stateValue = field.get(object);
            StateWrapper stateWrapper = null;
            // An existing SnapshotStateWrapper is not wrapped again, so repeated calls on the same
            // field do not stack wrappers.
            if (stateValue instanceof SnapshotMutableStateImpl && !(stateValue instanceof SnapshotStateWrapper)) {
                stateWrapper = new SnapshotStateWrapper<>((SnapshotMutableStateImpl) stateValue);
            } else if (ComposeStateCheck.isMutableIntState(stateValue)) {
                stateWrapper = new IntStateWrapper((MutableIntState) stateValue);
            }
            if (stateWrapper != null) {
                // Any throw is swallowed. The field keeps its old value unless this set has
                // already run.
                field.set(object, stateWrapper);
            }
            if (stateWrapper != null) stateWrapper.setConsumer(consumer);
        } catch (Throwable t) {
        }
    }

}
