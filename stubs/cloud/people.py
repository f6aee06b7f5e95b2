# Cloud stand-in area (loaded by cloud_stand_in.py): who follows whom, kept in memory (needs the session cookie).
#   POST .../beltetix/api/v1/attention/add       {atentionId, byAttentionId}: the logged-on user follows an account;
#                                                 the followed account gets a follow message (messages.py, type 50201)
#   POST .../beltetix/api/v1/attention/cancel    {atentionId, byAttentionId}: stops following
#   POST .../beltetix/api/v1/attention/count     {userId}: {"fans": n, "attention": n} of that account
#   POST .../beltetix/api/v1/attention/follow    {userId, page_num, page_size}: a page of the accounts it follows
#   POST .../beltetix/api/v1/attention/fans      {userId, page_num, page_size}: a page of the accounts that follow it
# profile() adds attentionType (0 none, 1 the viewer follows, 2 both) to an account's profile as the core serves it.
import time

import messages

PATH = "/beltetix/api/v1/attention/"
ACTIONS = ("add", "cancel", "count", "follow", "fans")


def follows(c, a, b):
    return any(f["from"] == a and f["to"] == b for f in c.follows)


def attention_type(c, viewer, uid):
    if viewer is None or not follows(c, viewer, uid):
        return 0
    return 2 if follows(c, uid, viewer) else 1


def profile(c, viewer, uid):
    c.follows = getattr(c, "follows", [])
    return {"attentionType": attention_type(c, viewer, uid)}


def _page(c, viewer, rows, body, other):
    num, size = int(body.get("page_num") or 1), max(1, int(body.get("page_size") or 20))
    out = []
    for f in sorted(rows, key=lambda f: -f["time"])[(num - 1) * size:num * size]:
        a = c.accounts[f[other]]
        out.append({"id": a["id"], "name": a["nickName"], "attentionType": attention_type(c, viewer, a["id"]),
                    "des": a.get("des", ""), "sex": a.get("sex", 0), "coverPath": a.get("coverPath", ""),
                    "attentionTime": f["time"]})
    return out


def route(req, c):
    if PATH not in req.path or req.path.rsplit("/", 1)[1] not in ACTIONS:
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    # {"from": follower id, "to": followed id, "time": ms}; a closed account's follows go with it
    c.follows = [f for f in getattr(c, "follows", []) if f["from"] in c.accounts and f["to"] in c.accounts]
    action, body = req.path.rsplit("/", 1)[1], req.body
    if action in ("add", "cancel"):
        try:
            me, other = int(body.get("atentionId")), int(body.get("byAttentionId"))
        except (TypeError, ValueError):
            return 400, c.envelope(400, "atentionId and byAttentionId are needed")
        if me != req.user:
            return 403, c.envelope(403, "only the logged-on user follows")
        if other not in c.accounts or other == me:
            return 404, c.envelope(404, "no such user to follow")
        if action == "cancel":
            c.follows = [f for f in c.follows if not (f["from"] == me and f["to"] == other)]
        elif not follows(c, me, other):
            c.follows.append({"from": me, "to": other, "time": int(time.time() * 1000)})
            # No byAttentionNickname: the cloud holds names only as the app encrypted them (see messages.py).
            messages.add(c, other, 50201, "followed you", "You have a new follower",
                         {"byAttentionUserId": me, "coverPath": "", "attentionStatus": attention_type(c, other, me)})
        return 200, c.envelope(0, {"attentionType": attention_type(c, me, other)})
    try:
        uid = int(body.get("userId"))
    except (TypeError, ValueError):
        return 400, c.envelope(400, "userId is needed")
    if action == "count":
        return 200, {"fans": sum(f["to"] == uid for f in c.follows),
                     "attention": sum(f["from"] == uid for f in c.follows)}
    if action == "follow":
        return 200, _page(c, req.user, [f for f in c.follows if f["from"] == uid], body, "to")
    return 200, _page(c, req.user, [f for f in c.follows if f["to"] == uid], body, "from")     # fans
