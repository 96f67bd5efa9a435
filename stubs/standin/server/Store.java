/*
 * Part of the back-end stand-in: the one in-memory store that every port reads and writes.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A registered member. */
    public static class Member {
        public String id;
        public String areaCode = "86";
        public String phone;
        public String password;
        public String token;
        public String deviceId;
        public String nickname = "";
        public String gender = "";
        public String birthday = "";
        public String city = "";
        public String avatar = "";
        /** Third-party account bound to this member: type (QQ/WeChat/SinaWeiBo) and user id. */
        public String userType = "";
        public String userId = "";
    }

    private final AtomicInteger nextId = new AtomicInteger(10001);

    public final Map<String, Member> members = new LinkedHashMap<>();

    /** SMS codes sent, by phone number. */
    public final Map<String, String> authCodes = new LinkedHashMap<>();

    public Member newMember() {
        Member member = new Member();
        member.id = String.valueOf(nextId.getAndIncrement());
        member.token = java.util.UUID.randomUUID().toString().replace("-", "");
        members.put(member.id, member);
        return member;
    }

    public Member byPhone(String phone) {
        for (Member member : members.values()) {
            if (phone != null && phone.equals(member.phone)) {
                return member;
            }
        }
        return null;
    }

    public Member byUser(String userType, String userId) {
        for (Member member : members.values()) {
            if (userType.equals(member.userType) && userId.equals(member.userId)) {
                return member;
            }
        }
        return null;
    }

    public boolean isComplete(Member member) {
        return !member.nickname.isEmpty() && !member.gender.isEmpty();
    }
}
