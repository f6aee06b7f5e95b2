# Cloud stand-in area (loaded by cloud_stand_in.py): the community square's activities and its entrances, as an
# operator puts them up (a test's own call; none built in).
#   POST /stand-in/activities {"activities": [{"id", "title", "subtitle", "remark", "adLink", "filePath": [pictures],
#                             "ext": {"type", "code", "login", "viewType", "marketCode"}, "type"}, ...]}
#                             sets them; "type" 2 puts one among the square's entrances, else among its activities
#   POST .../onroad/api/v2/activity/list   {models, location}: the activities
#   POST .../onroad/api/v1/activity/list   {models, location, type}: those of that type (2: the entrances)


def route(req, c):
    if req.command != "POST":
        return None
    if req.path == "/stand-in/activities":
        items = req.body.get("activities")
        if not isinstance(items, list) or not all(isinstance(a, dict) and a.get("filePath") for a in items):
            return 400, c.envelope(400, "activities must be a list, each with its pictures (filePath)")
        c.square_activities = items
        return 200, c.envelope(0, {"activities": len(items)})
    if not req.path.endswith("/onroad/api/v2/activity/list") and not req.path.endswith("/onroad/api/v1/activity/list"):
        return None
    if not isinstance(req.body.get("models", []), list):
        return 400, c.envelope(400, "models must be a list")
    items = getattr(c, "square_activities", [])
    if req.path.endswith("/v2/activity/list"):
        return 200, c.envelope(0, [a for a in items if a.get("type") != 2])
    return 200, c.envelope(0, [a for a in items if a.get("type") == req.body.get("type")])
