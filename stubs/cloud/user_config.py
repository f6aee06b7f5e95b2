# Cloud stand-in area (loaded by cloud_stand_in.py): the user config that the app asks for after each logon.
#   GET  .../beltetix/api/v1/config/<account id>    {"storySubmitPeriod": s}: the seconds between two posts of a user,
#                                                   as the operator set them (404 until set: the app keeps its own 60)
#   POST /stand-in/config {"storySubmitPeriod": s}  sets them, as the operator's console would
import re


def route(req, c):
    if req.command == "POST" and req.path == "/stand-in/config":
        if not isinstance(req.body.get("storySubmitPeriod"), int):
            return 400, c.envelope(400, "storySubmitPeriod must be a number of seconds")
        c.user_config = {"storySubmitPeriod": req.body["storySubmitPeriod"]}
        return 200, c.envelope(0, c.user_config)
    if req.command == "GET" and re.search(r"/beltetix/api/v1/config/-?\d+$", req.path) and hasattr(c, "user_config"):
        return 200, c.user_config
    return None
