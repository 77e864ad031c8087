// Stand-in for a class of the outside Flutter plugin com.jarvan.obderix (the share thumbnail's source type):
// plain, nothing calls into it.
package com.jarvan.obderix.io;

public class ThumbSource {
}
