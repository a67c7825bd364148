package com.sina.licaishi_discover.extensions

/**
 * The receiver of a `post_response` block (TypealiasFile.kt): the request's parameters. No file
 * reads a member of it yet, so it holds none.
 */
class ReqParams
