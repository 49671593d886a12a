/*
 * Stands in for the native library "bspatch" (libbspatch.so) that
 * com.umeng.update.util.BsPatch loads: its one JNI method
 * int b(String oldPath, String newPath, String patchPath) applies a patch in the
 * bsdiff 4.x format ("BSDIFF40", as made by Debian's bsdiff) to the old file and
 * writes the new file. Returns 0 on success, 1 on any failure.
 * The three bzip2 streams of the format are read with libbz2.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* A bzip2 stream read from a slice of the patch held in memory. */
typedef struct {
	bz_stream bz;
	int end;
} reader;

static int reader_open(reader *r, unsigned char *data, long len)
{
	memset(r, 0, sizeof(*r));
	r->bz.next_in = (char *) data;
	r->bz.avail_in = (unsigned int) len;
	return BZ2_bzDecompressInit(&r->bz, 0, 0) == BZ_OK ? 0 : -1;
}

/* Reads exactly len bytes; -1 when the stream ends early or is corrupt. */
static int reader_read(reader *r, unsigned char *buf, long len)
{
	while (len > 0) {
		if (r->end)
			return -1;
		unsigned int chunk = len > 0x40000000L ? 0x40000000U : (unsigned int) len;
		r->bz.next_out = (char *) buf;
		r->bz.avail_out = chunk;
		int ret = BZ2_bzDecompress(&r->bz);
		if (ret == BZ_STREAM_END)
			r->end = 1;
		else if (ret != BZ_OK)
			return -1;
		unsigned int got = chunk - r->bz.avail_out;
		if (got == 0 && !r->end && r->bz.avail_in == 0)
			return -1;
		buf += got;
		len -= got;
	}
	return 0;
}

/* An 8-byte little-endian magnitude with the sign in the top bit. */
static long offtin(const unsigned char *p)
{
	long y = p[7] & 0x7F;
	for (int i = 6; i >= 0; i--)
		y = y * 256 + p[i];
	return (p[7] & 0x80) ? -y : y;
}

static unsigned char *read_file(const char *path, long *size)
{
	FILE *f = fopen(path, "rb");
	if (f == NULL)
		return NULL;
	unsigned char *buf = NULL;
	if (fseek(f, 0, SEEK_END) == 0 && (*size = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0) {
		buf = malloc(*size + 1);
		if (buf != NULL && fread(buf, 1, *size, f) != (size_t) *size) {
			free(buf);
			buf = NULL;
		}
	}
	fclose(f);
	return buf;
}

static int apply_patch(const char *old_path, const char *new_path, const char *patch_path)
{
	long patch_size, old_size;
	unsigned char *patch = NULL, *old = NULL, *new = NULL;
	reader ctrl, diff, extra;
	int opened = 0, rc = 1;

	patch = read_file(patch_path, &patch_size);
	old = read_file(old_path, &old_size);
	if (patch == NULL || old == NULL || patch_size < 32 || memcmp(patch, "BSDIFF40", 8) != 0)
		goto out;
	long ctrl_len = offtin(patch + 8), diff_len = offtin(patch + 16), new_size = offtin(patch + 24);
	if (ctrl_len < 0 || diff_len < 0 || new_size < 0 || 32 + ctrl_len + diff_len > patch_size)
		goto out;
	if (reader_open(&ctrl, patch + 32, ctrl_len) != 0)
		goto out;
	opened++;
	if (reader_open(&diff, patch + 32 + ctrl_len, diff_len) != 0)
		goto out;
	opened++;
	if (reader_open(&extra, patch + 32 + ctrl_len + diff_len, patch_size - 32 - ctrl_len - diff_len) != 0)
		goto out;
	opened++;
	new = malloc(new_size + 1);
	if (new == NULL)
		goto out;

	long old_pos = 0, new_pos = 0;
	while (new_pos < new_size) {
		unsigned char buf[24];
		if (reader_read(&ctrl, buf, 24) != 0)
			goto out;
		long add = offtin(buf), copy = offtin(buf + 8), seek = offtin(buf + 16);
		if (add < 0 || copy < 0 || add > new_size - new_pos)
			goto out;
		/* add the diff bytes to the old bytes */
		if (reader_read(&diff, new + new_pos, add) != 0)
			goto out;
		for (long i = 0; i < add; i++)
			if (old_pos + i >= 0 && old_pos + i < old_size)
				new[new_pos + i] += old[old_pos + i];
		new_pos += add;
		old_pos += add;
		/* copy the extra bytes as they are */
		if (copy > new_size - new_pos)
			goto out;
		if (reader_read(&extra, new + new_pos, copy) != 0)
			goto out;
		new_pos += copy;
		old_pos += seek;
	}

	FILE *f = fopen(new_path, "wb");
	if (f == NULL)
		goto out;
	if (fwrite(new, 1, new_size, f) == (size_t) new_size)
		rc = 0;
	if (fclose(f) != 0)
		rc = 1;
out:
	if (opened > 0)
		BZ2_bzDecompressEnd(&ctrl.bz);
	if (opened > 1)
		BZ2_bzDecompressEnd(&diff.bz);
	if (opened > 2)
		BZ2_bzDecompressEnd(&extra.bz);
	free(patch);
	free(old);
	free(new);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_umeng_update_util_BsPatch_b(JNIEnv *env, jclass cls,
		jstring old_path, jstring new_path, jstring patch_path)
{
	if (old_path == NULL || new_path == NULL || patch_path == NULL)
		return 1;
	const char *o = (*env)->GetStringUTFChars(env, old_path, NULL);
	const char *n = (*env)->GetStringUTFChars(env, new_path, NULL);
	const char *p = (*env)->GetStringUTFChars(env, patch_path, NULL);
	int rc = (o && n && p) ? apply_patch(o, n, p) : 1;
	if (o)
		(*env)->ReleaseStringUTFChars(env, old_path, o);
	if (n)
		(*env)->ReleaseStringUTFChars(env, new_path, n);
	if (p)
		(*env)->ReleaseStringUTFChars(env, patch_path, p);
	return rc;
}
