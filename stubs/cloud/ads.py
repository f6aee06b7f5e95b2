# Cloud stand-in area (loaded by cloud_stand_in.py): the boot-screen ad list.
#   POST .../onroad/api/v1/ad/list     the third-party ad slots set for this run (none until a test sets them)
#   POST /stand-in/ads {"thirdAds": [{"id", "code", "name", "status", "position", "frequency"}, ...]}
#                                      sets them, as the operator's ad console would
# There is no own (cloud-served) boot ad.


def route(req, c):
    if req.command != "POST":
        return None
    if req.path == "/stand-in/ads":
        ads = req.body.get("thirdAds")
        if not isinstance(ads, list) or not all(isinstance(a, dict) and "position" in a for a in ads):
            return 400, c.envelope(400, "thirdAds must be a list of slots with a position")
        c.third_ads = ads
        return 200, c.envelope(0, {"thirdAds": ads})
    if req.path.endswith("/onroad/api/v1/ad/list"):
        # Asked with the phone's device models and screen size; the slots don't depend on them.
        if not isinstance(req.body.get("models", []), list):
            return 400, c.envelope(400, "models must be a list")
        return 200, c.envelope(0, {"thirdAds": getattr(c, "third_ads", [])})
    return None
