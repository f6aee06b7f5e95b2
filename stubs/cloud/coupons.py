# Cloud stand-in area (loaded by cloud_stand_in.py): the coupons that an operator puts out, and each account's own
# coupons; kept in memory.
#   POST /stand-in/coupons                                   operator: coupons as the app reads them ({"coupons": [{id,
#                                                            name, amount, expireTime, ..., "ticketCode": a code that
#                                                            redeems it once, or "purpose": 1 for one given away,
#                                                            "forUser": to that account alone (a badge's, badges.py)}]})
#   POST .../market/api/v1/coupon/manage/couponShow          the sum and nearest expiry of the account's usable coupons
#   POST .../market/api/v1/coupon/manage/queryCouponList     a page of its coupons (used 0: usable, 1: used, 2: expired)
#   POST .../market/api/v1/coupon/manage/queryCanGiveAwayCoupon  coupons of a purpose that the account can still take
#   POST .../market/api/v1/coupon/manage/receiveCoupon       takes one of those (id)
#   POST .../market/api/v1/coupon/exchangeTicketCode         redeems a ticket code: once; a wrong code gets error 2 and
#                                                            a used one 1077255, as the app reads them
import time

WRONG_CODE, CODE_USED = 2, 1077255


def _now():
    return int(time.time() * 1000)


def _kind(coupon):
    """0 usable, 1 used, 2 expired."""
    if coupon.get("used"):
        return 1
    return 2 if 0 < int(coupon.get("expireTime") or 0) < _now() else 0


def _take(c, uid, coupon):
    mine = {k: v for k, v in coupon.items() if k not in ("ticketCode", "purpose", "forUser")}
    mine.update({"uid": uid, "receiveTime": _now(), "used": False})
    c.user_coupons.append(mine)
    return {k: v for k, v in mine.items() if k != "uid"}


def route(req, c):
    if not hasattr(c, "user_coupons"):
        c.coupons = getattr(c, "coupons", [])   # as the operator gave them (badges.py: a badge's)
        c.user_coupons = []     # taken or redeemed, each with the "uid" of its account
        c.redeemed = set()      # ticket codes used
    if req.command == "POST" and req.path == "/stand-in/coupons":
        c.coupons.extend(req.body.get("coupons") or [])
        return 200, {"coupons": len(c.coupons)}
    if "/market/api/v1/coupon/" not in req.path:
        return None
    uid, body, name = req.user, req.body, req.path.rsplit("/", 1)[-1]
    if uid is None:
        return 200, c.envelope(629144, "no session")
    mine = [x for x in c.user_coupons if x["uid"] == uid]
    if name == "couponShow":
        usable = [x for x in mine if _kind(x) == 0]
        expiries = [int(x["expireTime"]) for x in usable if x.get("expireTime")]
        return 200, c.envelope(0, {"sumAmount": sum(float(x.get("amount", 0)) for x in usable),
                                   "minExpireTime": min(expiries) if expiries else 0})
    if name == "queryCouponList":
        kind = int(body.get("used") or 0)
        shown = [{k: v for k, v in x.items() if k != "uid"} for x in mine if _kind(x) == kind]
        page, size = int(body.get("pageNum") or 1), max(1, int(body.get("pageSize") or 10))
        return 200, c.envelope(0, {"data": shown[(page - 1) * size:page * size], "total": len(shown), "page": page})
    taken = {x.get("id") for x in mine}
    offered = [x for x in c.coupons if "purpose" in x and x.get("id") not in taken and x.get("forUser", uid) == uid]
    if name == "queryCanGiveAwayCoupon":
        purpose = body.get("purpose")
        shown = [{k: v for k, v in x.items() if k not in ("purpose", "forUser")} for x in offered
                 if purpose is None or x["purpose"] == purpose]
        return 200, c.envelope(0, {"couponList": shown, "total": len(shown), "page": 1})
    if name == "receiveCoupon":
        coupon = next((x for x in offered if x.get("id") == body.get("id")), None)
        return (200, c.envelope(0, _take(c, uid, coupon))) if coupon else (200, c.envelope(1077251, "no such coupon"))
    if name == "exchangeTicketCode":
        code = body.get("ticketCode") or ""
        coupon = next((x for x in c.coupons if code and x.get("ticketCode") == code), None)
        if coupon is None:
            return 200, c.envelope(WRONG_CODE, "wrong ticket code")
        if code in c.redeemed:
            return 200, c.envelope(CODE_USED, "ticket code used")
        c.redeemed.add(code)
        return 200, c.envelope(0, _take(c, uid, coupon))
    return None
