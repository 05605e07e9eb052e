package galtalia.entities.phrame;

//Non-generic PhrameHeader whose frame headers are plain FrameHeader instances.
public class ValidationPhrameHeader extends PhrameHeader<FrameHeader> { }
