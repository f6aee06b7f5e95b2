# Cloud stand-in area (loaded by cloud_stand_in.py): the subscription plans that an operator sets up, and each
# account's subscription state; kept in memory. Subscriptions are bought through Play Billing, which has no store
# here: no purchase token can be confirmed, so verify refuses, no account ever subscribes, and the status stays
# without a plan.
#   POST /stand-in/plans                                     operator: the plans ({"plans": [PlanInfo...]}) and the
#                                                            free playback quota ({"freePlaybackQuota": n})
#   POST .../subscription/api/v1/subscription/plans          the plans of a platform
#   POST .../subscription/api/v1/subscription/status         the account's plan (none), bound devices, idle quota
#   POST .../subscription/api/v1/subscription/history        the account's purchases (none)
#   POST .../subscription/api/v1/subscription/verify         refused: no store here confirms a purchase token
#   POST .../subscription/api/v1/subscription/entitlement/bind|unbind  refused: the account has no subscription
#   POST .../subscription/api/v1/subscription/playback/quota the account's playback quota of the day for a device
#   POST .../subscription/api/v1/subscription/playback/report counts one playback against that quota
import time

NOT_VERIFIED, NO_SUBSCRIPTION = 1310721, 1310722


def route(req, c):
    if not hasattr(c, "plans"):
        c.plans = []
        c.free_playback = 0
        c.playbacks = {}        # (account id, uuid, day) -> playbacks reported
    if req.command == "POST" and req.path == "/stand-in/plans":
        c.plans.extend(req.body.get("plans") or [])
        c.free_playback = int(req.body.get("freePlaybackQuota", c.free_playback))
        return 200, {"plans": len(c.plans)}
    if "/subscription/api/v1/subscription/" not in req.path:
        return None
    uid, body = req.user, req.body
    name = req.path.split("/subscription/api/v1/subscription/", 1)[1]
    if name == "plans":
        platform = body.get("platform")
        return 200, c.envelope(0, {"plans": [p for p in c.plans if platform is None
                                             or p.get("platform", platform) == platform]})
    if uid is None:
        return 200, c.envelope(629144, "no session")
    if name == "status":
        return 200, c.envelope(0, {"currentPlan": None, "nextPlan": None, "bindedDevices": [], "idleQuota": 0})
    if name == "history":
        return 200, c.envelope(0, {"records": []})
    if name == "verify":
        return 200, c.envelope(NOT_VERIFIED, "no store here confirms the purchase")
    if name in ("entitlement/bind", "entitlement/unbind"):
        return 200, c.envelope(NO_SUBSCRIPTION, "no subscription")
    key = (uid, body.get("uuid") or "", time.strftime("%Y-%m-%d"))
    if name == "playback/report":
        c.playbacks[key] = c.playbacks.get(key, 0) + 1
        return 200, c.envelope(0, {"used": c.playbacks[key]})
    if name == "playback/quota":
        used = c.playbacks.get(key, 0)
        return 200, c.envelope(0, {"used": used, "total": c.free_playback, "remaining": max(0, c.free_playback - used)})
    return None
