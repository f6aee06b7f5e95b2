# Cloud stand-in area (loaded by cloud_stand_in.py): the page that the app's internet check fetches.
#   GET /      200: the app's config.info (net_check_url) points its internet check here, in place of
#              the public site that the code names; a 200 answer means "the internet is reachable".


def route(req, c):
    if req.command == "GET" and req.path == "":
        return 200, c.envelope(0, "reachable")
    return None
