# Cloud stand-in area (loaded by cloud_stand_in.py): the badges that an operator awards to accounts, kept in memory.
#   POST /stand-in/badges    operator: {"userId": account id, "name", "type" (1 warranty, 2 anniversary), "level",
#                            "yearLimit", "coupon": an optional coupon of the badge, as /stand-in/coupons takes one}:
#                            awards the badge; its coupon is offered to that account alone (purpose 1, coupons.py)
# profile() adds the account's badges to its profile ("badges"), as the app reads them.
BADGE_FIELDS = ("userId", "name", "type", "level", "yearLimit")


def profile(c, viewer, uid):
    return {"badges": [b for b in getattr(c, "badges", []) if b["userId"] == uid]}


def route(req, c):
    if req.command != "POST" or req.path != "/stand-in/badges":
        return None
    if req.body.get("userId") not in c.accounts:
        return 400, c.envelope(400, "no such account")
    c.badges = getattr(c, "badges", [])
    badge = {f: req.body.get(f) for f in BADGE_FIELDS}
    badge.update(id=len(c.badges) + 1, level=badge["level"] or 0, yearLimit=badge["yearLimit"] or 0)
    c.badges.append(badge)
    coupon = req.body.get("coupon")
    if coupon:
        c.coupons = getattr(c, "coupons", [])
        c.coupons.append(dict(coupon, purpose=1, forUser=badge["userId"]))
    return 200, badge
