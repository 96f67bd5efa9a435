/*
 * Part of the back-end stand-in: the ports of the older dynamic screens (one member's dynamics,
 * deleting a comment) and the comments listed in a dynamic's detail.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MyDynamicPorts {

    private static final int PAGE_SIZE = 10;

    private MyDynamicPorts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.port("MyDynamicBrowse", call -> memberDynamics(server, call));
        server.port("DynamicCommentDecrease", call -> deleteComment(store, call));
    }

    /** One member's dynamics, newest first, PAGE_SIZE from CursorLocation (a count) on. */
    private static String memberDynamics(StandInServer server, Call call) {
        Store store = server.store;
        String root = "MyDynamicBrowseToPack";
        String viewer = call.get("ViewerID");
        if (!store.members.containsKey(viewer)) {
            return Xml.pack(root, "ReturnFlag", DynamicPorts.FAIL + "$Member_None$", "ReturnText", "用户不存在");
        }
        List<Store.Dynamic> mine = new ArrayList<>();
        for (Store.Dynamic d : store.dynamics.values()) {
            if (d.memberId.equals(call.get("MemberID"))) {
                mine.add(d);
            }
        }
        Collections.reverse(mine);
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(call.get("CursorLocation")));
        } catch (NumberFormatException e) {
            // the first page
        }
        int to = Math.min(mine.size(), from + PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><" + root + ">");
        Xml.element(sb, "ReturnFlag", DynamicPorts.OK);
        Xml.element(sb, "CursorLocation", String.valueOf(to));
        for (int i = from; i < to; i++) {
            sb.append("<Dynamic>");
            DynamicPorts.dynamicFields(server, sb, mine.get(i), viewer);
            sb.append("</Dynamic>");
        }
        return sb.append("</").append(root).append(">").toString();
    }

    /** The comments of a dynamic, oldest first, each with its id. */
    static void comments(Store store, StringBuilder sb, String dynamicId) {
        for (Store.Comment c : store.comments) {
            if (!c.dynamicId.equals(dynamicId)) {
                continue;
            }
            Store.Member m = store.members.get(c.memberId);
            sb.append("<Comment>");
            Xml.element(sb, "DCID", commentId(store, c));
            Xml.element(sb, "MemberID", c.memberId);
            Xml.element(sb, "NickName", m == null ? "" : m.nickname);
            Xml.element(sb, "IconImage", m == null ? "" : m.avatar);
            Xml.element(sb, "Content", c.content);
            Xml.element(sb, "CreateTime", String.valueOf(c.time));
            sb.append("</Comment>");
        }
    }

    private static String commentId(Store store, Store.Comment c) {
        return store.commentIds.computeIfAbsent(c, k -> "C" + store.nextCommentId.getAndIncrement());
    }

    /** The comment's author or the dynamic's author deletes a comment. */
    private static String deleteComment(Store store, Call call) {
        String root = "DynamicCommentDecreaseToPack";
        Store.Dynamic d = store.dynamics.get(call.get("DynamicID"));
        if (d == null) {
            return Xml.pack(root, "ReturnFlag", DynamicPorts.FAIL + "$DynamicNotExist$", "ReturnText", "动态已删除");
        }
        String member = call.get("MemberID");
        for (Store.Comment c : store.comments) {
            if (c.dynamicId.equals(d.id) && commentId(store, c).equals(call.get("DCID"))) {
                if (!member.equals(c.memberId) && !member.equals(d.memberId)) {
                    return Xml.pack(root, "ReturnFlag", DynamicPorts.FAIL + "$NotOwner$", "ReturnText", "只能删除自己的评论");
                }
                store.comments.remove(c);
                store.commentIds.remove(c);
                return Xml.pack(root, "ReturnFlag", DynamicPorts.OK);
            }
        }
        return Xml.pack(root, "ReturnFlag", DynamicPorts.FAIL + "$CommentNotExist$", "ReturnText", "评论已删除");
    }
}
