# Cloud stand-in area (loaded by cloud_stand_in.py): the community's topics, posts (stories), comments, likes, votes
# and reports, kept in memory on the shared state: c.topics, c.stories, c.comments (other areas read them).
#   POST /stand-in/topic                                   an operator opens a topic (a test's own call; none built in)
#   POST .../onroad/api/v2/topic/list                      the topics
#   POST .../onroad/api/v1/story/create                    the logged-on user's post, as the app sends it (topics: ids)
#   POST .../onroad/api/v1/story/list[ByTopic|ByLocation]  {type 1 newest, 2 hottest, 3 selected (operator weight
#                                                          first), startId, pageSize, commentCount, id, city}
#   POST .../onroad/api/v1/story/attention/share           {pageNum, pageSize}: posts of the accounts the user
#                                                          follows and the user's own (error_info a bare list)
#   POST .../beltetix/api/v1/attention/referrer            other accounts with posts that the user doesn't follow
#   GET  .../onroad/api/v1/story/<id>                      one post
#   GET  .../beltetix/api/v1/storage/res/fragment/addviewcount/<id>   one more view of it: {"count"}
#   POST .../onroad/api/v1/comment/story/<id>              {pageNum, pageSize, startId}: its comments, newest first
#   GET  /stand-in/comment-pages                           the comment pages that the app asked, with their post's id
#   POST .../onroad/api/v1/comment/reply/<id>[/<comment>[/<parent>]]  {content}: a comment, or a reply to one; the
#                                                          post's author (or the one replied to) gets a message
#   POST .../onroad/api/v1/comment/delete(First|Second)LevelComment  {storyId, commentId[, parentId]}: its author
#                                                          deletes a comment (with its replies) or a reply
#   POST .../beltetix/api/v1/storage/res/resfav {fragId}, DELETE .../resfav/<id>   like, unlike (a post's favCount
#                                                          leaves out the viewer's own like, as the app adds it)
#   POST .../beltetix/api/v1/storage/res/resfav/user {fragId, page_num, page_size}   the accounts that like a post,
#                                                          a page of them (a bare list)
#   POST .../onroad/api/v1/vote/voteStory {itemId}         a vote on an item of a post's vote, once per account (a
#                                                          vote runs until the end of its topic, one with enableVote)
#   GET  .../beltetix/api/v1/storage/res/fragment/report/<id>/<type>   a report, kept with the post
#   GET  .../onroad/api/v1/comment/report/<id>/<type>      a comment's report, kept the same way ("commentId")
#   GET  /stand-in/reports                                 the reports kept
#   GET  .../storage/res/fragment/<id>/exist, DELETE .../storage/res/fragment/<id>   whether a post is there; the
#                                                          author deletes it
#   POST .../beltetix/api/v1/storage/res/enshrine {fragId}, DELETE .../enshrine/<id>   fave, unfave (kept; a post's
#                                                          enshrineCount leaves out the viewer's own fave, as favCount)
#   POST .../beltetix/api/v1/storage/res/hot/fragments {page_num, page_size, user_id}   that account's posts (a bare
#                                                          list), GET .../storage/res/fragment/count/<id> their count
import re
import time

# What the app's create request adds to the post: the topic ids, the city, the session.
COMMON = ("topics", "cityName", "Cookie")


def _now():
    return int(time.time() * 1000)


def _state(c):
    if not hasattr(c, "stories"):
        c.topics = []       # operator topics, as given, with an "id"
        c.stories = []      # posts as the app sent them, with id, user ("uid"), commitDate and the counts
        c.comments = []     # {"id", "fragId", "parentId", "commentId", "uid", "comment", "commitDate", "replyTo"}
        c.likes = set()     # (uid, story id)
        c.votes = {}        # (uid, story id) -> vote item id
        c.reports = []      # {"uid", "fragId" or "commentId", "type"}
        c.faves = set()     # (uid, story id)
        c.comment_pages = []    # each comment page asked, as the app sent it, with "story"
        c.last_ids = {"story": 0, "comment": 0}     # the highest id given, not given again after a delete


def _user(c, uid):
    a = c.accounts.get(uid) or {}
    return {"id": uid, "nickName": a.get("nickName", ""), "name": a.get("nickName", ""), "coverPath": ""}


def _comment(c, m):
    out = {k: v for k, v in m.items() if k not in ("uid", "replyTo", "commentId")}
    out["user"] = _user(c, m["uid"])
    if m["replyTo"]:
        out["replyUser"] = _user(c, m["replyTo"])
    if not m["parentId"]:
        subs = [s for s in c.comments if s["parentId"] == m["id"]]
        out["subComment"] = [_comment(c, s) for s in subs]
        out["replyNum"] = len(subs)
    return out


def _shown(c, s, viewer, comments=0):
    out = {k: v for k, v in s.items() if k != "uid"}
    out["user"] = _user(c, s["uid"])
    out["favByMe"] = (viewer, s["id"]) in c.likes
    # The viewer's own like and fave are left out: the app adds them from its own record.
    out["favCount"] = sum(1 for u, sid in c.likes if sid == s["id"] and u != viewer)
    out["enshrineCount"] = sum(1 for u, sid in c.faves if sid == s["id"] and u != viewer)
    firsts = [m for m in reversed(c.comments) if m["fragId"] == s["id"] and not m["parentId"]]
    out["commentCount"] = sum(1 for m in c.comments if m["fragId"] == s["id"])
    out["comments"] = [_comment(c, m) for m in firsts[:comments]]
    if s.get("vote"):
        mine = c.votes.get((viewer, s["id"]), -1)
        out["vote"] = dict(s["vote"], selectVoteId=mine, items=[
            dict(i, num=sum(1 for v in c.votes.values() if v == i["id"])) for i in s["vote"]["items"]])
    return out


def _page(rows, body):
    """A page after the row whose id is startId (or the first page), of pageSize rows."""
    size = max(1, int(body.get("pageSize") or 10))
    start = body.get("startId")
    ids = [s["id"] for s in rows]
    if start is not None and int(start) in ids:
        return rows[ids.index(int(start)) + 1:][:size]
    page = int(body.get("pageNum") or 1)
    return rows[(page - 1) * size:page * size]


def _story(c, sid):
    return next((s for s in c.stories if s["id"] == sid), None)


def _create(req, c):
    body = req.body
    topics = [t for t in c.topics if t["id"] in (body.get("topics") or [])]
    if not topics:
        return 400, c.envelope(400, "a post needs a topic")
    if not body.get("resobjs") and not body.get("des") and not body.get("track"):
        return 400, c.envelope(400, "a post needs pictures, a video, a track or a text")
    s = {k: v for k, v in body.items() if k not in COMMON}
    c.last_ids["story"] = sid = c.last_ids["story"] + 1
    s.update({"id": sid, "uid": req.user, "commitDate": _now(), "remoteLink": "/story/%d" % sid,
              "cityName": body.get("cityName") or "", "viewedCount": 0, "showViewedCount": 0, "status": 1,
              "topics": [{"topicId": t["id"], "topicName": t.get("title", ""), "type": t.get("type", 0)} for t in topics]})
    s.setdefault("weight", 0)
    for n, r in enumerate(s.get("resobjs") or []):
        r["id"] = sid * 1000 + n + 1
    if s.get("vote"):
        # The vote runs until its topic's end.
        s["vote"]["endTime"] = max([t.get("endTime") or 0 for t in topics if t.get("enableVote")], default=0)
        for n, i in enumerate(s["vote"].get("items") or []):
            i["id"] = sid * 1000 + n + 1
    c.stories.append(s)
    for t in topics:
        t["storyCount"] = t.get("storyCount", 0) + 1
    return 200, c.envelope(0, {"id": sid, "remoteLink": s["remoteLink"]})


def _list(req, c, path):
    body, viewer = req.body, req.user
    rows = [s for s in reversed(c.stories)]
    head = {"title": "", "coverPath": "", "des": "", "viewCount": 0, "storyCount": 0}
    if path.endswith("/listByTopic"):
        t = next((t for t in c.topics if t["id"] == int(body.get("id") or 0)), None)
        if t is None:
            return 404, c.envelope(404, "no such topic")
        rows = [s for s in rows if any(x["topicId"] == t["id"] for x in s["topics"])]
        head = {k: t.get(k, head.get(k)) for k in ("title", "coverPath", "des", "viewCount", "activityStartTime",
                                                    "activityEndTime")}
        head["storyCount"] = len(rows)
    if path.endswith("/listByLocation"):
        rows = [s for s in rows if s.get("cityName") == body.get("city")]
    kind = int(body.get("type") or 1)
    if kind == 2:
        rows.sort(key=lambda s: -(_shown(c, s, viewer)["favCount"] + _shown(c, s, viewer)["commentCount"]))
    elif kind == 3:
        rows.sort(key=lambda s: -s["weight"])
    count = int(body.get("commentCount") or 0)
    head["data"] = [_shown(c, s, viewer, count) for s in _page(rows, body)]
    return 200, c.envelope(0, head)


def _add_comment(req, c, sid, parent, replied):
    s = _story(c, sid)
    content = (req.body.get("content") or "").strip()
    if s is None:
        return 404, c.envelope(196609, "no such post")
    if not content:
        return 400, c.envelope(400, "an empty comment")
    to = next((m for m in c.comments if m["id"] == (replied or parent)), None)
    if parent and to is None:
        return 404, c.envelope(404, "no such comment")
    c.last_ids["comment"] += 1
    m = {"id": c.last_ids["comment"], "fragId": sid, "parentId": parent, "commentId": replied, "uid": req.user,
         "comment": content, "commitDate": _now(), "likeNum": 0, "favByMe": False,
         "replyTo": to["uid"] if to else 0}
    c.comments.append(m)
    who, me = _user(c, req.user), c.accounts.get(req.user, {})
    thumb = (s.get("resobjs") or [{}])[0].get("thumbPath") or s.get("coverPath") or ""
    detail = {"storyId": sid, "storyType": s.get("typeId", 0), "storyUserId": s["uid"],
              "storyNickname": _user(c, s["uid"])["nickName"], "storyContent": s.get("des") or "", "thumbUrl": thumb}
    if to is None and s["uid"] != req.user:
        detail.update(commentUserId=req.user, commentUserCoverPath="", commentNickname=who["nickName"])
        _message(c, s["uid"], 60001, "commented on your post", content, detail)
    elif to is not None and to["uid"] != req.user:
        detail.update(replyToUsername=_user(c, to["uid"])["nickName"], replyToUserId=to["uid"],
                      replyToComment=to["comment"], replyUserId=req.user, replyUserCoverPath="",
                      replyNickname=me.get("nickName", ""))
        _message(c, to["uid"], 60002, "replied to your comment", content, detail)
    return 200, c.envelope(0, _comment(c, m))


def _message(c, uid, kind, title, content, detail):
    """A message for the account, kept where the messages area reads it (messages.py, when it is loaded)."""
    try:
        import messages
    except ImportError:
        return
    messages.add(c, uid, kind, title, content, detail)


def route(req, c):
    p, body = req.path, req.body
    if req.command == "POST" and p == "/stand-in/topic":
        _state(c)
        t = dict(body, id=len(c.topics) + 1)
        t.setdefault("type", 0)
        t.setdefault("storyCount", 0)
        c.topics.append(t)
        return 200, c.envelope(0, t)
    if p == "/stand-in/comment-pages":
        _state(c)
        return 200, c.envelope(0, c.comment_pages)
    if p == "/stand-in/reports":
        _state(c)
        return 200, c.envelope(0, c.reports)
    if not re.search(r"/onroad/api/v2/topic/list$|/onroad/api/v1/(story|comment|vote)/|/attention/referrer$|"
                     r"/storage/res/(resfav|enshrine|fragment/|hot/fragments$)", p):
        return None
    _state(c)
    if p.endswith("/onroad/api/v2/topic/list"):
        return 200, c.envelope(0, c.topics)
    if req.command == "GET" and re.search(r"/onroad/api/v1/story/\d+$", p):
        s = _story(c, int(p.rsplit("/", 1)[1]))
        if s is None:
            return 404, c.envelope(196609, "no such post")
        return 200, c.envelope(0, _shown(c, s, req.user, 3))
    m = re.search(r"/storage/res/fragment/addviewcount/(\d+)$", p)
    if m and _story(c, int(m.group(1))):
        s = _story(c, int(m.group(1)))
        s["viewedCount"] = s["showViewedCount"] = s["viewedCount"] + 1
        return 200, {"count": s["viewedCount"]}
    m = re.search(r"/onroad/api/v1/comment/story/(\d+)$", p)
    if m:
        c.comment_pages.append(dict(body, story=int(m.group(1))))
        rows = [x for x in reversed(c.comments) if x["fragId"] == int(m.group(1)) and not x["parentId"]]
        return 200, c.envelope(0, {"data": [_comment(c, x) for x in _page(rows, body)]})
    if p.endswith("/onroad/api/v1/story/list") or p.endswith("/listByTopic") or p.endswith("/listByLocation"):
        return _list(req, c, p)
    if p.endswith("/storage/res/hot/fragments"):
        rows = [s for s in reversed(c.stories) if s["uid"] == int(body.get("user_id") or 0)]
        page = {"pageNum": body.get("page_num"), "pageSize": body.get("page_size")}
        return 200, [_shown(c, s, req.user) for s in _page(rows, page)]
    m = re.search(r"/storage/res/fragment/count/(\d+)$", p)
    if m:
        return 200, {"count_share": sum(1 for s in c.stories if s["uid"] == int(m.group(1)))}
    if p.endswith("/storage/res/resfav/user"):
        rows = [_user(c, u) for u, x in sorted(c.likes) if x == int(body.get("fragId") or 0)]
        return 200, _page(rows, {"pageNum": body.get("page_num"), "pageSize": body.get("page_size")})
    if req.user is None and re.search(r"/story/create$|/attention/share$|/referrer$|/comment/(reply|report|delete)|/resfav|"
                                      r"/voteStory$|/fragment/report/|/enshrine|/fragment/\d+$", p):
        return 401, c.envelope(629144, "no session")
    if p.endswith("/onroad/api/v1/story/create"):
        return _create(req, c)
    if p.endswith("/onroad/api/v1/story/attention/share"):
        followed = {f["to"] for f in getattr(c, "follows", []) if f["from"] == req.user}
        rows = [s for s in reversed(c.stories) if s["uid"] == req.user or s["uid"] in followed]
        return 200, {"error_info": [_shown(c, s, req.user, int(body.get("commentCount") or 0))
                                    for s in _page(rows, body)]}
    if p.endswith("/attention/referrer"):
        followed = {f["to"] for f in getattr(c, "follows", []) if f["from"] == req.user}
        posters = [s["uid"] for s in reversed(c.stories) if s["uid"] != req.user and s["uid"] not in followed]
        return 200, [dict(_user(c, uid), attentionType=0) for uid in dict.fromkeys(posters)]
    m = re.search(r"/onroad/api/v1/comment/reply/(\d+)(?:/(\d+))?(?:/(-?\d+))?$", p)
    if m:
        sid, a, b = int(m.group(1)), int(m.group(2) or 0), max(0, int(m.group(3) or 0))
        # reply/<story>/<parent> (or <parent>/-1, as the app sends it) answers a first-level comment;
        # reply/<story>/<comment>/<parent> a reply under it
        return _add_comment(req, c, sid, a if not b else b, a if b else 0)
    if re.search(r"/onroad/api/v1/comment/delete(First|Second)LevelComment$", p):
        # a first-level comment has parentId 0; a reply names its comment's
        x = next((x for x in c.comments if x["id"] == int(body.get("commentId") or 0) and x["fragId"] == int(
            body.get("storyId") or 0) and x["parentId"] == int(body.get("parentId") or 0)), None)
        if x is None:
            return 404, c.envelope(404, "no such comment")
        if x["uid"] != req.user:
            return 403, c.envelope(403, "not the author's")
        c.comments = [y for y in c.comments if y is not x and y["parentId"] != x["id"]]
        return 200, c.envelope(0, {"id": x["id"]})
    m = re.search(r"/storage/res/resfav(?:/(\d+))?$", p)
    if m:
        sid = int(m.group(1) or body.get("fragId") or 0)
        if _story(c, sid) is None:
            return 404, c.envelope(196609, "no such post")
        if req.command == "DELETE":
            c.likes.discard((req.user, sid))
        else:
            c.likes.add((req.user, sid))
        return 200, c.envelope(0, {"fragId": sid, "favCount": sum(1 for u, x in c.likes if x == sid)})
    if p.endswith("/onroad/api/v1/vote/voteStory"):
        item = int(body.get("itemId") or 0)
        s = next((s for s in c.stories if any(i["id"] == item for i in (s.get("vote") or {}).get("items", []))), None)
        if s is None:
            return 404, c.envelope(404, "no such vote item")
        if (req.user, s["id"]) in c.votes:
            return 400, c.envelope(400, "already voted")
        c.votes[(req.user, s["id"])] = item
        return 200, c.envelope(0, {"itemId": item})
    m = re.search(r"/storage/res/fragment/report/(\d+)/(\d+)$", p)
    if m:
        if _story(c, int(m.group(1))) is None:
            return 404, c.envelope(196609, "no such post")
        c.reports.append({"uid": req.user, "fragId": int(m.group(1)), "type": int(m.group(2))})
        return 200, c.envelope(0, "reported")
    m = re.search(r"/onroad/api/v1/comment/report/(\d+)/(\d+)$", p)
    if m:
        if not any(x["id"] == int(m.group(1)) for x in c.comments):
            return 404, c.envelope(404, "no such comment")
        c.reports.append({"uid": req.user, "commentId": int(m.group(1)), "type": int(m.group(2))})
        return 200, c.envelope(0, "reported")
    m = re.search(r"/storage/res/fragment/(\d+)/exist$", p) or req.command == "DELETE" and re.search(
        r"/storage/res/fragment/(\d+)$", p)
    if m:
        s = _story(c, int(m.group(1)))
        if s is None:
            return 404, c.envelope(196609, "no such post")
        if req.command == "DELETE":
            if s["uid"] != req.user:
                return 403, c.envelope(403, "not the author's")
            c.stories.remove(s)
        return 200, c.envelope(0, {"id": s["id"]})
    m = re.search(r"/storage/res/enshrine(?:/(\d+))?$", p)
    if m:
        sid = int(m.group(1) or body.get("fragId") or 0)
        if _story(c, sid) is None:
            return 404, c.envelope(196609, "no such post")
        (c.faves.discard if req.command == "DELETE" else c.faves.add)((req.user, sid))
        return 200, c.envelope(0, {"fragId": sid})
    return None
